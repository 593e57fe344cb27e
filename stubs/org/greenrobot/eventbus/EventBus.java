// Stand-in for greenrobot's EventBus, which refuses to register an object with no @Subscribe
// method (BaseActivity registers every screen): posts each event to the public @Subscribe methods
// of the registered objects whose one parameter takes it.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // Registering the same object twice is silently ignored here, where EventBus throws.
        subscribers.addIfAbsent(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Subscribe handler = method.getAnnotation(Subscribe.class);
                if (handler == null || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (handler.threadMode() == ThreadMode.MAIN && !onMain) {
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
                // EventBus by default logs a handler's exception instead of rethrowing it.
                throw new RuntimeException(e);
            }
        }
    }
}
