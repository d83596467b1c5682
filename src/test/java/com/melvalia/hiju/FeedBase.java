package com.melvalia.hiju;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalia.hiju.fragment.VideoRecommendFragmentNew;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the feed tests. The activities and services a test opens are destroyed after it, so
 * that their EventBus subscriptions do not answer later tests' events.
 */
public abstract class FeedBase extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Comes back to an opened activity from the one it started. */
    protected void back(Activity to) {
        for (ActivityController<?> c : opened) {
            if (c.get() == to) {
                c.pause().stop().restart().start().resume();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the activity that the given one started last, with that intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /** The service that the activity started last, created as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Service> T service(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedService();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        services.add(controller);
        return controller.get();
    }

    /** The main screen as the launcher opens it, with the recommended feed shown. */
    protected MainActivity home() {
        MainActivity main = open(MainActivity.class, new Intent());
        idleUntil(() -> feed(main).getChildCount() > 0);
        return main;
    }

    protected static RecyclerView feed(MainActivity main) {
        return fragment(main, VideoRecommendFragmentNew.class).getView().findViewById(R.id.recycler_view);
    }

    /** The page that a pager of videos shows. */
    protected static View page(RecyclerView pager) {
        return pager.getChildAt(0);
    }

    /** Swipes a pager of videos to a position and lets the scroll settle. */
    protected static void swipe(RecyclerView pager, int position) {
        pager.smoothScrollToPosition(position);
        settle();
    }

    /** Runs the animations (scrolls, sheets) of the next seconds. */
    protected static void settle() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first fragment of the type anywhere under the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return (T) fragment(activity.getSupportFragmentManager(), type);
    }

    private static Fragment fragment(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under root. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A private field, as the gesture that ends in its listener would reach it. */
    protected static Object field(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The data that the server stand-in answers to a GET. */
    protected JsonObject get(String pathAndQuery) {
        String url = server.baseUrl() + "/biz-ws-deploy/service/" + pathAndQuery;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Who the user follows, on the server. */
    protected String follows(String userPid) {
        return get("user/userInfo/findFollowList?pageSize=50&userPid=" + userPid).toString();
    }
}
