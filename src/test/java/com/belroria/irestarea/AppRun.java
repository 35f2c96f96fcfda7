package com.belroria.irestarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would under Robolectric: starts screens, follows the intents they
 * start, clicks views and waits for the stand-in servers' answers on the main looper.
 */
public final class AppRun {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppRun() {
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens a test started, so that none stays registered on EventBus. */
    public static void reset() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        // Robolectric empties the main looper between tests: an answer still on its way to the
        // main thread would leave EventBus waiting for a dropped message, so the next test gets a new bus.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** Starts the screen that the given one asked Android for, as Android would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = start(cls, next);
            System.out.println(screen(a));
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the real login screen (seed users: 13800000001 traveller and command member, 13800000002 merchant; password 123456). */
    public static void login(Activity from, String mobile) {
        ActivityController<?> back = controller(from);
        if (back != null) back.pause().stop();
        com.belroria.irestarea.activity.LoginActivity login =
                start(com.belroria.irestarea.activity.LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        click(login, R.id.tv_login);
        await(() -> login.isFinishing());
        if (back != null) back.restart().resume();
        idle();
    }

    private static ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : started) if (c.get() == a) return c;
        return null;
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    /** The screen's name and its visible texts, as the start command prints them. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder("[" + a.getClass().getSimpleName() + "]");
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** The main screen as a later run reaches it: the Launcher, then MainActivity. */
    public static com.belroria.irestarea.activity.MainActivity main() {
        RestAreaApplication.preferences.edit().putBoolean("First", false).commit();
        return (com.belroria.irestarea.activity.MainActivity) follow(start(com.belroria.irestarea.activity.Launcher.class, new Intent(Intent.ACTION_MAIN)));
    }

    /** The text of the activity's, or the view's, TextView {@code id}. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen with the user logged in, on the "My service" tab. */
    public static com.belroria.irestarea.activity.MainActivity myService(String mobile) {
        com.belroria.irestarea.activity.MainActivity main = main();
        login(main, mobile);
        click(main, R.id.main_myservice);
        return main;
    }

    /** The row view of a list position: the shown one, or one the adapter makes. */
    public static View row(android.widget.AdapterView<?> list, int position) {
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    public static void itemClick(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Clicks the view under root that shows the text (a dialog button, a menu entry). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the map view where the marker is drawn, as a finger would. */
    public static void tapMarker(com.amap.api.maps.MapView view, com.amap.api.maps.model.Marker marker) {
        android.graphics.Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        idle();
    }

    /** A GPS fix, as Android's location service delivers it to the app. */
    public static void locate(double latitude, double longitude) {
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** Hands the result of a screen that finished back to the screen that started it for a result. */
    public static void back(Activity from, Activity to) {
        org.junit.Assert.assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The back key on a screen; a screen that finishes is then destroyed, as Android does. */
    public static void back(Activity a) {
        a.onBackPressed();
        ActivityController<?> c = controller(a);
        if (a.isFinishing() && c != null) {
            c.pause().stop().destroy();
            started.remove(c);
        }
        idle();
    }

    /** The user comes back to a screen from the ones above it: Android stops and resumes it. */
    public static void returnTo(Activity a) {
        controller(a).pause().stop().restart().resume();
        idle();
    }
}
