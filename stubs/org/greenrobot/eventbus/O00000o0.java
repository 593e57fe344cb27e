// Stand-in for an outside event bus: posts each event to the public @O0000o0 methods of the
// registered objects whose one parameter takes it.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class O00000o0 {
    private static final O00000o0 INSTANCE = new O00000o0();
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public static O00000o0 O000000o() {
        return INSTANCE;
    }

    public void O000000o(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public boolean O00000Oo(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void O00000o0(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void O00000o(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                O0000o0 handler = method.getAnnotation(O0000o0.class);
                if (handler == null || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (handler.O000000o() == ThreadMode.MAIN && !onMain) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(subscriber, method, event);
                        }
                    });
                } else {
                    deliver(subscriber, method, event);
                }
            }
        }
    }

    // Skips an object unregistered meanwhile.
    private void deliver(Object subscriber, Method method, Object event) {
        if (subscribers.contains(subscriber)) {
            try {
                method.invoke(subscriber, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
