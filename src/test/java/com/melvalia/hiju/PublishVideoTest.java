/*
 * Robolectric tests of publishing through the release popup of the main screen: recording, picking
 * a video, picking pictures, joining a challenge from its web page, plus the lottery web page.
 * release() drives the edit screen: it waits for the cover, feeds a simulated GPS fix, picks an
 * address on the map screen, returns the map's result to the edit screen by hand, types the
 * description and waits for the publisher to finish. work() then opens my works, reads the newest
 * video from the play intent and checks the server's record for that pid, coordinates included.
 */
package com.melvalia.hiju;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvalia.hiju.activity.ChallengeActivity;
import com.melvalia.hiju.activity.DefaultWebActivity;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.MyWorksActivity;
import com.melvalia.hiju.activity.VideoMapActivity;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.activity.VideoReleaseEditActivity;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.fragment.UserWorkFragment;
import com.melvalia.hiju.server.HijuServer;
import com.melvalia.hiju.video.videochoose.TCPicturePickerActivity;
import com.melvalia.hiju.video.videochoose.TCVideoPickerActivity;
import com.melvalia.hiju.video.videopublish.TCVideoPublisherActivity;
import com.melvalia.hiju.video.videorecord.TCVideoRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the launch, click, type, follow, idleUntil, toast, texts and login helpers and the
 * phone and password constants used here.
 */
public class PublishVideoTest extends AppTestBase {

    @Test
    public void recordedVideoIsPublishedWithItsPlaceAndShowsInTheFeed() {
        MainActivity main = mainWithReleasePopup();
        TCVideoRecordActivity record = way(main, R.id.layoutRecord, TCVideoRecordActivity.class);
        // The first child of the record layout is tapped to record a clip before moving on to the
        // edit screen.
        click(((ViewGroup) record.findViewById(R.id.video_record_layout)).getChildAt(0));
        TCVideoPublisherActivity publisher = release(record, "外滩夜景");
        // After publishing, the publisher returns to a new main screen whose feed must show the
        // new video's description.
        MainActivity again = follow(publisher, MainActivity.class);
        idleUntil(() -> texts(again).contains("外滩夜景"));

        Map<String, String> video = HijuServer.publishedVideo(work("外滩夜景"));
        // A video published outside a challenge is stored with pushType "1" and an empty
        // challengeId.
        assertEquals("1", video.get("pushType"));
        assertEquals("", video.get("challengeId"));
    }

    @Test
    public void pickedVideoIsPublished() throws IOException {
        // A small file in Movies gives the video picker exactly one row to check.
        write(Environment.DIRECTORY_MOVIES, "clip.mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        TCVideoPickerActivity picker = way(mainWithReleasePopup(), R.id.layoutEdit, TCVideoPickerActivity.class);
        pick(picker.findViewById(R.id.video_picker_layout), 0);
        release(picker, "家门口的小河");
        work("家门口的小河");
    }

    @Test
    public void pickedPicturesArePublishedSavedAndNeedADescription() throws IOException {
        write(Environment.DIRECTORY_PICTURES, "a.png", png());
        write(Environment.DIRECTORY_PICTURES, "b.png", png());
        TCPicturePickerActivity picker = way(mainWithReleasePopup(), R.id.layoutPic, TCPicturePickerActivity.class);
        View layout = picker.findViewById(R.id.picture_picker_layout);
        // Both pictures are checked, rows 0 and 1, before tapping next.
        pick(layout, 0, 1);

        VideoReleaseEditActivity edit = follow(picker, VideoReleaseEditActivity.class);
        click(edit.findViewById(R.id.tvRelease));
        // Releasing without a description is refused with a toast and starts no activity.
        assertEquals("请填写视频描述", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        click(edit.findViewById(R.id.tvSave));
        assertEquals("已保存到相册", toast());
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list();
        // Saving writes exactly one file, prefixed HiJU_, into the public DCIM folder; the count
        // assumes that folder was empty before.
        assertTrue(saved.length == 1 && saved[0].startsWith("HiJU_"));
        release(edit, "春天的花");
        work("春天的花");
    }

    @Test
    public void challengePageSetsPushTypeAndChallengeOfThePublishedVideo() throws Exception {
        // The first main screen stores the activity flags; mainWithIcons then launches a second
        // one that shows the feed icons.
        loggedInMain();
        MainActivity main = mainWithIcons();
        click(icon(main, R.id.imgGame));
        ChallengeActivity challenge = follow(main, ChallengeActivity.class);
        WebView web = challenge.findViewById(R.id.webView);
        // The challenge page is loaded with the user's pid and current token in its query string.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("challenge.html?userPid=10001&token="
                + HJApplication.getInstance().getToken()));

        // the page calls Android.getChallengeInfo when the user joins the challenge, on the
        // WebView's bridge thread
        Object js = shadowOf(web).getJavascriptInterface("Android");
        // getMethod finds the public bridge method; setAccessible lets invoke work even when the
        // declaring class is not public.
        java.lang.reflect.Method join = js.getClass().getMethod("getChallengeInfo", String.class);
        join.setAccessible(true);
        // The JSON's videoType 2 and activityPid 60001 reappear as pushType "2" and challengeId
        // "60001" on the published video, checked at the end.
        FutureTask<Object> bridge = new FutureTask<>(() -> join.invoke(js, "{\"videoType\":\"2\",\"activityPid\":\"60001\"}"));
        new Thread(bridge).start();
        // get waits for the bridge call and rethrows any failure; idling afterwards runs the UI
        // work it posted to the main thread.
        bridge.get();
        ShadowLooper.idleMainLooper();
        TCVideoRecordActivity record = way(challenge, R.id.layoutRecord, TCVideoRecordActivity.class);
        click(((ViewGroup) record.findViewById(R.id.video_record_layout)).getChildAt(0));
        release(record, "挑战赛作品");

        Map<String, String> video = HijuServer.publishedVideo(work("挑战赛作品"));
        assertEquals("2", video.get("pushType"));
        assertEquals("60001", video.get("challengeId"));
    }

    @Test
    public void lotteryPageOpensItsUrlAfterLogin() {
        launch(MainActivity.class);
        MainActivity main = mainWithIcons();
        click(icon(main, R.id.imgPrize));
        // Logged out, the lottery icon leads to login; after logging in the same icon opens the
        // web page whose URL carries userPid 10001.
        follow(main, LoginActivity.class);

        login(USER_PHONE, PASSWORD);
        click(icon(main, R.id.imgPrize));
        DefaultWebActivity web = follow(main, DefaultWebActivity.class);
        assertTrue(texts(web).contains("抽奖赛"));
        WebView view = find(web.findViewById(R.id.layoutView), WebView.class);
        assertEquals("https://www.app.example/examination/draw.html?userPid=10001", shadowOf(view).getLastLoadedUrl());
    }

    /** Logged in, camera, microphone and location granted, the main screen open. */
    private static MainActivity loggedInMain() {
        login(USER_PHONE, PASSWORD);
        // Granting these up front keeps the recording and location steps from stopping at
        // permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return launch(MainActivity.class);
    }

    /** The main screen of a later run, once an open one stored the activity flags: the feed shows its icons. */
    private static MainActivity mainWithIcons() {
        // Waits until an open main screen has stored the challenge flag, so the next launch shows
        // both icons.
        idleUntil(() -> SPTool.getBooleanValue("key_challenge", false));
        MainActivity main = launch(MainActivity.class);
        assertTrue(icon(main, R.id.imgGame).isShown() && icon(main, R.id.imgPrize).isShown());
        return main;
    }

    /** The feed's own icon (its video pages hold views of the same id). */
    private static View icon(MainActivity main, int id) {
        // The feed is the parent of the swipe layout; searching only its child 1 avoids the video
        // pages, which hold views with the same ids.
        View feed = (View) main.findViewById(R.id.swipe_refresh_layout).getParent();
        return ((ViewGroup) feed).getChildAt(1).findViewById(id);
    }

    private static MainActivity mainWithReleasePopup() {
        MainActivity main = loggedInMain();
        click(main.findViewById(R.id.layoutRelease));
        return main;
    }

    /** Taps one of the release popup's ways in. */
    private static <T extends Activity> T way(Activity host, int id, Class<T> type) {
        // The popup is taken from the application's shadow as the latest shown; it must be open
        // before one of its entries is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(id));
        return follow(host, type);
    }

    /** Checks the rows of a picker and taps its next button. */
    private static void pick(View picker, int... rows) {
        ViewGroup layout = (ViewGroup) picker;
        ListView list = find(layout, ListView.class);
        for (int row : rows) {
            // performItemClick is given a null view and the row as both position and id, enough to
            // toggle the row's check.
            list.performItemClick(null, row, row);
        }
        // The picker's next button is taken to be the last child of its layout.
        click(layout.getChildAt(layout.getChildCount() - 1));
    }

    /** Cover, place from the device's location, description, publish: returns the finished publisher. */
    private static TCVideoPublisherActivity release(Activity from, String desc) {
        // Accepts either the edit screen itself, as after the picture picker, or the activity that
        // is about to open it.
        VideoReleaseEditActivity edit = from instanceof VideoReleaseEditActivity ? (VideoReleaseEditActivity) from
                : follow(from, VideoReleaseEditActivity.class);
        idleUntil(() -> ((ImageView) edit.findViewById(R.id.imgCover)).getDrawable() != null);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2397);
        here.setLongitude(121.4998);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix simulated before the location tap, so the edit
        // screen can read the device's position when it asks.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        click(edit.findViewById(R.id.tvLocation));
        Intent toMap = shadowOf(edit).getNextStartedActivity();
        // The map screen is launched from the edit screen's own intent, and its result is handed
        // back with receiveResult because Robolectric does not return it by itself.
        VideoMapActivity map = launch(VideoMapActivity.class, toMap);
        type(map, R.id.etAddress, "上海市外滩");
        click(map.findViewById(R.id.tvConfirm));
        shadowOf(edit).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海市外滩", ((TextView) edit.findViewById(R.id.tvLocation)).getText().toString());

        type(edit, R.id.etSummary, desc);
        click(edit.findViewById(R.id.tvRelease));
        TCVideoPublisherActivity publisher = follow(edit, TCVideoPublisherActivity.class);
        idleUntil(publisher::isFinishing);
        // The publisher shows the upload toast and finishes, so the wait above plus this check
        // mark a finished upload.
        assertEquals("上传成功", toast());
        return publisher;
    }

    /** Finds the newest of my works with its place, as the works list plays it; returns its pid. */
    @SuppressWarnings("unchecked")
    private static String work(String desc) {
        MyWorksActivity works = launch(MyWorksActivity.class);
        RecyclerView grid = null;
        // The last UserWorkFragment with a view wins; rv is a copy of grid because the lambda
        // needs an effectively final variable.
        for (Fragment f : works.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserWorkFragment) grid = f.getView().findViewById(R.id.rvVideo);
        }
        RecyclerView rv = grid;
        idleUntil(() -> rv.getChildCount() > 0);
        click(rv.getChildAt(0));
        Intent play = shadowOf(works).getNextStartedActivity();
        assertEquals(VideoPlayDetailActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the whole list, and item 0 is the clicked first cell, the newest
        // work.
        VideoBean.VideoInfo first = ((List<VideoBean.VideoInfo>) play.getSerializableExtra("video_bean")).get(0);
        assertEquals(desc, first.videoDesc);
        assertEquals("上海市外滩", first.videoAddress);
        Map<String, String> video = HijuServer.publishedVideo(first.videoPid);
        // The server keeps the coordinates as strings equal to the simulated fix.
        assertEquals("31.2397", video.get("latitude"));
        assertEquals("121.4998", video.get("longitude"));
        return first.videoPid;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void write(String folder, String name, byte[] bytes) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // mkdirs because the public folder may not exist yet; an existing file of that name is
        // overwritten.
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, name))) {
            os.write(bytes);
        }
    }

    private static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 9 by 16 bitmap filled with one opaque colour and compressed as lossless PNG gives the
        // picture picker a valid image.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(9, 16, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF4CAF50);
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
