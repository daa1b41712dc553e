package com.alvemex.appstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The phone the tests run the app on: its permissions granted as an install grants them, a
 * device id, and AsyncTask work done on the main looper, so that idling it carries every result.
 */
public final class Device {
    public static final String KNOWN_DEVICE = "356938035643809";

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void prepare(String deviceId) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        // background work ends after the code that started it, on a later turn of the main looper
        ShadowPausedAsyncTask.overrideExecutor(work -> new Handler(Looper.getMainLooper()).post(work));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    /** The screen the app asked for last, started; fails when it asked for another one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, next);
    }

    /** Runs what the main looper holds, and the next frame's layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Runs the main looper until the condition holds; real downloads and images go on meanwhile. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("gave up waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("while waiting for " + what, e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A tap on the row at that position, as RecyclerTouchListener sees one. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not shown", row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
