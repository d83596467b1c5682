/*
 * Gives every test a HijuServer of its own, plus static helpers that drive activities under
 * Robolectric: launching and following started activities, clicking, typing, reading visible texts
 * and toasts, and logging in. Helpers that act on the UI idle the main looper afterwards, so
 * posted work runs before the test checks anything. idleUntil extends that to work that finishes
 * on other threads by polling until a condition holds. startServer runs before each test and
 * stopServer after it, so each server and its base URL serve one test.
 */
package com.melvalia.hiju;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.server.HijuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1, reached through the hiju.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seed accounts of the server stand-in. */
    protected static final String USER_PHONE = "13800000001";
    protected static final String SHOP_PHONE = "13800000002";
    protected static final String PASSWORD = "123456";

    /**
     * Created in startServer and stopped in stopServer; subclasses read its base URL to call it
     * directly.
     */
    protected HijuServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // screens of earlier tests that were never destroyed are still on the bus: drop them
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
        // The base URL is published before any activity of the test exists, so every screen the
        // test builds reaches this server.
        server = HijuServer.start(0);
        System.setProperty("hiju.base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Glide keeps a process-wide instance; tearing it down lets the next test's application
        // build a fresh one.
        Glide.tearDown();
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The first idle runs before the first check, so a condition already met by posted work
        // returns at once. After that the loop sleeps 10 ms between idles, and the ten-second
        // deadline in nanoseconds turns a hang into an AssertionError.
        long deadline = System.nanoTime() + 10_000_000_000L;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass overwrites the intent's component, so an intent taken by follow is relaunched
        // as the given class with its extras kept.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Starts the activity that the given one asked for last, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow
        // from the same activity sees the next start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return launch(type, next);
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts that the views under root show, in tree order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is hidden, so only text a user could see
        // is collected.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen, as every login prompt of the app does. */
    protected static void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, password);
        click(login.findViewById(R.id.tvLogin));
        // A login that leaves the screen open fails here after the ten-second limit instead of
        // letting the test continue logged out.
        idleUntil(login::isFinishing);
    }
}
