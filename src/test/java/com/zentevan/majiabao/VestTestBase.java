package com.zentevan.majiabao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.zentevan.rsjhx.AppConfig;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;

import com.zentevan.majiabao.activity.VestMainActivity;
import com.zentevan.majiabao.standin.ApiServer;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in on the settings' port with fresh data and signs user 1 in as the host app would. */
@RunWith(RobolectricTestRunner.class)
public abstract class VestTestBase {
    /**
     * Controllers in the order launch created them; close walks the list backward, so a screen is
     * torn down before the one that opened it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void signIn() {
        ApiServer.start(Uri.parse(AppConfig.getInstance().getString("base_url", "")).getPort());
        signInAs("1");
    }

    /** Destroys what the test started, so it leaves the bus. */
    @After
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            // Takes each activity from resumed through pause and stop to destroy, the rest of the
            // lifecycle that setup began.
            controllers.get(i).pause().stop().destroy();
        }
    }

    /**
     * The token is the same for any uid. A test can call this again to switch user before it
     * launches a screen, since the values are committed synchronously.
     */
    public static void signInAs(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_uid", uid).putString("user_token", "token1")
                .putString("nickName", "林小雨").putString("user_avator", "")
                .putString("user_age", "23").putString("gender", "2").commit();
    }

    /** Idles the main looper, where the stand-in's answers arrive, until done holds; 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time. The condition is checked after each idle step, so one
        // that already holds returns after a single 20 ms step.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // idleFor only advances the looper's clock, so this real sleep gives work off the
                // main thread time to post its answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity
        // already has its views laid out.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the screen that activity asked for last. */
    public Activity follow(Activity activity, Class<? extends Activity> expected) {
        // This takes the intent off the shadow's queue, so a second follow on the same activity
        // sees the next screen it started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The app's start with the moments tab chosen and filled. */
    public RecyclerView feed() {
        VestMainActivity main = launch(VestMainActivity.class, new Intent());
        main.findViewById(R.id.tv_main_moment).performClick();
        RecyclerView feed = main.findViewById(R.id.moments_rv);
        waitFor(() -> feed.getChildCount() > 0);
        return feed;
    }

    /** The view with this id in row i, scrolled into view. */
    public static View row(RecyclerView list, int i, int id) {
        list.scrollToPosition(i);
        // A scroll is applied on a later layout pass, so the holder for i only exists after the
        // looper has idled.
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        // An id of 0 returns the whole row instead of one child.
        return id == 0 ? row : row.findViewById(id);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the stand-in through the app's own client as user 1 would; the answer's body. */
    public static String post(String path, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read as key then value, so post(path, "uid", "1") sends {uid=1}; an odd
        // count throws at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // A one-slot array lets the anonymous callback store a value that this method reads after
        // waiting.
        String[] body = new String[1];
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                body[0] = (String) result;
            }

            @Override
            public void onFail(Object error) {
                // A failure is returned as "fail " plus the error rather than thrown, so either
                // callback ends the wait.
                body[0] = "fail " + error;
            }
        }, "post", params, path);
        waitFor(() -> body[0] != null);
        return body[0];
    }

    /** A finger drag of dy pixels across the view. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // With dy = 100 the finger goes from y 20 to 120; with dy = -100 it goes from 120 to 20,
        // so y never drops below 20.
        int y = dy > 0 ? 20 : 20 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The middle move is halfway, using integer division: dy = 25 moves to y + 12.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
