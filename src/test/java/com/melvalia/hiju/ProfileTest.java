/*
 * Robolectric tests that drive the Mine tab of the main screen and every screen it opens, checking
 * both what the UI shows and what the test server then reports through api(). Each test logs in,
 * or stays logged out, clicks through real activities and fragments, then reads started intents,
 * dialogs, toasts and list rows from Robolectric shadows. The helpers at the top find views inside
 * fragments, answer the image picker with a PNG fetched from the server, and wait for rows or
 * toasts. The queue of started activities is consumed by each getNextStartedActivity call, so
 * tests must pop intents in the order their clicks started them.
 */
package com.melvalia.hiju;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melvalia.hiju.activity.*;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.fragment.*;
import com.melvalia.hiju.im.activity.ChatActivity;
import com.melvalia.hiju.util.IdCardVerification;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the launch, click, type, follow, idleUntil, toast, texts and login helpers, the phone
 * and password constants and the server field used throughout.
 */
public class ProfileTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** The Mine tab of a freshly started main screen. */
    private static MainActivity openMine() {
        // Tapping the Mine tab makes MineFragment attach its view, which the mine() lookups below
        // depend on.
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMine));
        return main;
    }

    /**
     * Returns the view from the first fragment of the given type that already has a view;
     * findViewById yields null if that fragment lacks the id.
     */
    private static <V extends View> V view(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        // Failing here with the fragment's name gives a clearer error than a later
        // NullPointerException when the fragment is not yet created.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View mine(MainActivity main, int id) {
        return view(main, MineFragment.class, id);
    }

    private static String text(View view) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** Waits for a row of the list and returns it. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition is null until the layout has placed that row, so the wait comes first
        // and the lookup is repeated because the lambda cannot hand back the view.
        idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** GET on the server stand-in, the answer's JSON. */
    private String api(String path) {
        // The path, query string included, is appended raw to the user-info service, so callers
        // build their own parameters such as the token; any I/O failure becomes an AssertionError
        // carrying its cause.
        try (InputStream in = new URL(server.baseUrl() + "/biz-ws-deploy/service/user/userInfo/" + path).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String token() {
        return HJApplication.getInstance().getToken();
    }

    /** Answers the image picker that the activity started last with one picture of the device. */
    private void pick(Activity activity) throws Exception {
        // Consumes the newest started intent, so this must run right after the click that opened
        // the picker and before any other intent is read.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.png");
        // mkdirs is needed because the public Pictures folder need not exist in the sandboxed
        // storage; the file must exist because screens upload it by path.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(server.baseUrl() + "/media/h10004.png").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // receiveResult hands the request, result code 1004 and the one-item list back to the
        // activity's result handler as if the picker had returned.
        shadowOf(activity).receiveResult(request, 1004, new Intent().putExtra("extra_result_items", items));
    }

    private static AlertDialog dialog() {
        // This is the most recent dialog of the whole test, possibly an older one, so callers that
        // need a new dialog first wait for it to be showing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm() {
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent is compared as a null class name, so a click that started nothing fails
        // with a readable message instead of a NullPointerException.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Starts the activity that the given one asked for, then the system re-creates it, as after a rotation. */
    private static <T extends Activity> T recreated(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; recreate then destroys and rebuilds the activity so
        // the test also checks that its lists survive re-creation, and idling runs work the
        // rebuild posted.
        T activity = Robolectric.buildActivity(type, next).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Pulls up at the bottom of a list that has only one page. */
    private static void pastTheEnd(RecyclerView list) {
        // Counting toasts first means an earlier end-of-list toast cannot satisfy the wait below;
        // only a new one with that text does.
        int toasts = ShadowToast.shownToastCount();
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        // The two seconds let timers and animations of the refresh layout run before the wait for
        // the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts && "暂无更多".equals(toast()));
    }

    /** Touches the view and lifts the finger after the long-press time. */
    private static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        // The up event reuses the same down time so both events form one gesture; idling past the
        // long-press timeout by 100 ms lets the long-press callback fire in between.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- my page

    /** The 17 clickable entries of the page: an ordinary user's screens first. */
    private static final int[] ENTRIES = {R.id.tvEdit, R.id.layoutFollowCount, R.id.layoutFansCount,
            R.id.layoutFriends, R.id.tvMyReserve, R.id.tvCoupon, R.id.tvCollect, R.id.tvFootPrint, R.id.tvVerified,
            R.id.tvGallery, R.id.tvErCode, R.id.tvSetting, R.id.layoutLikeCount, R.id.img_bg, R.id.imgHead, R.id.tvShopWallet, R.id.tvCommManager};

    /**
     * Logged out, every entry leads to login; after logging in through settings, the first twelve
     * entries map one to one to the screens array below.
     */
    @Test
    public void minePromptsLoginThenShowsTheProfileAndOpensEachEntry() {
        MainActivity main = openMine();
        assertEquals("请登录", text(mine(main, R.id.tvUserName)));
        // Each assertStarted pops its intent, so the next click's intent is at the head of the
        // queue.
        for (int id : ENTRIES) {
            click(mine(main, id));
            assertStarted(main, LoginActivity.class);
        }
        click(mine(main, R.id.tvSetting));
        // follow comes from the base class; here it yields the login screen that the settings
        // click asked for.
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.etPhone, USER_PHONE);
        type(login, R.id.etPwd, PASSWORD);
        click(login.findViewById(R.id.tvLogin));

        // The running tab reloads after the login, signature and birthday included.
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        // Signature and birthday rows are checked for visibility as well as text, since they are
        // only shown once the profile has them.
        assertTrue(mine(main, R.id.tvSignature).isShown());
        assertEquals("爱吃牛肉面的兰州人", text(mine(main, R.id.tvSignature)));
        assertTrue(mine(main, R.id.tvBirthday).isShown());
        assertEquals("生日  1995-06-18", text(mine(main, R.id.tvBirthday)));
        assertEquals("嗨JU号  8800001", text(mine(main, R.id.tvHjNumber)));
        assertEquals("2", text(mine(main, R.id.tvFansCount)));
        assertEquals("1", text(mine(main, R.id.tvFriendsCount)));
        assertTrue(mine(main, R.id.imgIsVerified).isShown());
        // An ordinary user has no shop wallet entry; shopOwnerSeesTheShopEntries covers the other
        // case.
        assertFalse(mine(main, R.id.tvShopWallet).isShown());

        // The like count opens a message dialog with the total, not a screen, which is why it sits
        // after the twelve screen entries in ENTRIES.
        click(mine(main, R.id.layoutLikeCount));
        assertEquals("您一共获得了2个赞", shadowOf(dialog()).getMessage().toString());
        Class<?>[] screens = {UserEditActivity.class, UserRelationActivity.class, UserRelationActivity.class,
                MyFriendsActivity.class, MyReserveActivity.class, MyCouponActivity.class, MyCollectActivity.class,
                FootPrintActivity.class, VerifiedActivity.class, MyWorksActivity.class, MyQRCodeActivity.class,
                SettingActivity.class};
        // Fans and follows both open UserRelationActivity, so the screens array lists it twice,
        // matching ENTRIES[1] and ENTRIES[2].
        for (int i = 0; i < screens.length; i++) {
            click(mine(main, ENTRIES[i]));
            assertStarted(main, screens[i]);
        }
        click(mine(main, R.id.imgHead));
        // For a logged-in user the avatar starts no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void entriesThatReadTheProfileLoadItFirst() {
        login(USER_PHONE, PASSWORD);
        // Resetting the server drops the session, so the token held by the app is no longer
        // accepted.
        server.reset(); // the server has ended the session
        MainActivity main = openMine();
        // peekNextStartedActivity leaves the intent queued, so assertStarted can still pop and
        // check it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(main, LoginActivity.class);
        // Edit, real name and QR card load the profile before opening, so with the session gone
        // each ends on the login screen instead.
        for (int id : new int[]{R.id.tvEdit, R.id.tvVerified, R.id.tvErCode}) {
            click(mine(main, id));
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertStarted(main, LoginActivity.class);
        }
    }

    @Test
    public void shopOwnerSeesTheShopEntries() {
        login(SHOP_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("王掌柜"));
        // For a shop owner the reservation entry is relabelled and opens the reservation manager
        // instead of the user's reservations.
        assertEquals("预约管理", text(mine(main, R.id.tvMyReserve)));
        assertTrue(mine(main, R.id.tvShopWallet).isShown());
        assertFalse(mine(main, R.id.tvCoupon).isShown());
        assertTrue(mine(main, R.id.imgUserIsShop).isShown());
        click(mine(main, R.id.tvMyReserve));
        assertStarted(main, ReserveManagerActivity.class);
        click(mine(main, R.id.tvShopWallet));
        assertStarted(main, MyWalletActivity.class);
        click(mine(main, R.id.tvCommManager));
        assertStarted(main, GoodsManagerActivity.class);
    }

    @Test
    public void changingTheBackgroundUploadsThePickedImage() throws Exception {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.img_bg));
        // The first item of the chooser dialog leads to the image picker; idling lets the click
        // start it before pick reads the intent.
        shadowOf(dialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        pick(main);
        idleUntil(() -> "修改成功".equals(toast()));
        // The server must hold an uploaded file name of the form /media/up<digits>.png, which
        // proves the picked picture was uploaded instead of the local path being sent.
        assertTrue(api("findUserInfo?toUserPid=10001").matches(".*\"backgroundImg\":\"[^\"]*/media/up\\d+\\.png\".*"));
    }

    // ---------------------------------------------------------------- edit, real name, QR card

    @Test
    public void editedProfileGoesToTheServerAndShowsOnMine() throws Exception {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.tvEdit));
        UserEditActivity edit = follow(main, UserEditActivity.class);
        assertEquals("男", text(edit.findViewById(R.id.tvSex)));
        type(edit, R.id.tvName, "小嗨同学");
        type(edit, R.id.etSummary, "黄河边的一碗面");
        click(edit.findViewById(R.id.tvSex));
        // Item 1 of the sex dialog is stored as userSex "1" on the server, checked at the end.
        shadowOf(dialog()).clickOnItem(1);
        click(edit.findViewById(R.id.imgEditHead));
        pick(edit);
        click(edit.findViewById(R.id.tvSubmit));
        // The edit screen finishes only after submitting, so this wait marks the end of the upload
        // and save.
        idleUntil(edit::isFinishing);

        // The Mine tab refreshes on its own once the edit screen has closed.
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("小嗨同学"));
        assertEquals("黄河边的一碗面", text(mine(main, R.id.tvSignature)));
        String user = api("findUserInfo?toUserPid=10001");
        assertTrue(user.contains("\"userSex\":\"1\""));
        assertTrue(user.matches(".*\"headImg\":\"[^\"]*/media/up\\d+\\.png\".*"));
    }

    @Test
    public void realNameFormChecksTheIdNumberBeforeSending() throws Exception {
        // This phone number belongs to the account with pid 10004, queried below.
        login("13800000004", PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("陈晓雨"));
        click(mine(main, R.id.tvVerified));
        VerifiedActivity verified = follow(main, VerifiedActivity.class);
        type(verified, R.id.etName, "陈晓雨");
        // The last digit 0 fails the check-digit rule; the toast is shown synchronously and
        // nothing is sent, so the server status stays "0".
        type(verified, R.id.etCardNumber, "620102199003071230");
        click(verified.findViewById(R.id.imgIdCard));
        pick(verified);
        click(verified.findViewById(R.id.imgIdCardSide));
        pick(verified);
        click(verified.findViewById(R.id.tvSubmit));
        assertEquals("身份证校验码错误，不是合法的身份证号码", toast());
        assertTrue(api("findUserInfo?toUserPid=10004").contains("\"authUserStatus\":\"0\""));

        // The same number with check digit X passes, and submitting moves the server status from
        // "0" to "1".
        type(verified, R.id.etCardNumber, "62010219900307123X");
        click(verified.findViewById(R.id.tvSubmit));
        idleUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("提交成功，审核中。", shadowOf(dialog()).getMessage().toString());
        confirm();
        // Confirming the success dialog closes the form.
        assertTrue(verified.isFinishing());
        assertTrue(api("findUserInfo?toUserPid=10004").contains("\"authUserStatus\":\"1\""));
    }

    @Test
    public void realNameStatesShowAsTheProfileSays() {
        // Statuses 1 and 2 show a fixed message and hide the form; status 3 keeps the form and
        // adds a failure toast.
        String[][] states = {{"1", "已提交，请等待系统审核"}, {"2", "实名认证成功！"}};
        for (String[] s : states) {
            VerifiedActivity page = launch(VerifiedActivity.class, new Intent().putExtra("authUserStatus", s[0]));
            assertTrue(texts(page).contains(s[1]));
            assertFalse(page.findViewById(R.id.etName).isShown());
        }
        VerifiedActivity failed = launch(VerifiedActivity.class, new Intent().putExtra("authUserStatus", "3"));
        assertTrue(failed.findViewById(R.id.etName).isShown());
        assertEquals("实名认证失败，请重新提交资料", toast());
    }

    /**
     * Each case breaks one rule: 620102199003071230 has a wrong check digit, 62010219900230123X
     * has birth date 1990-02-30, and the 17-character number has the wrong length.
     */
    @Test
    public void idNumberRules() {
        String valid = "该身份证有效！";
        assertEquals(valid, IdCardVerification.IDCardValidate("62010219900307123X"));
        assertEquals("身份证校验码错误，不是合法的身份证号码", IdCardVerification.IDCardValidate("620102199003071230"));
        assertEquals("身份证出生日期无效", IdCardVerification.IDCardValidate("62010219900230123X"));
        assertEquals("身份证号码长度应该为15位或18位", IdCardVerification.IDCardValidate("62010219900307123"));
    }

    @Test
    public void qrCardShowsSharesAndSaves() throws Exception {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.tvErCode));
        MyQRCodeActivity card = follow(main, MyQRCodeActivity.class);
        ImageView code = card.findViewById(R.id.imgCode);
        idleUntil(() -> code.getDrawable() != null);
        // The card's image is read from the URL its intent carried, then decoded with ZXing to
        // prove it encodes the invite link with the user's pid.
        BufferedImage served = ImageIO.read(new URL(card.getIntent().getStringExtra("qrCode")));
        int w = served.getWidth(), h = served.getHeight();
        // getRGB fills a packed ARGB array of w*h values with scan width w, the layout
        // RGBLuminanceSource expects.
        LuminanceSource pixels = new RGBLuminanceSource(w, h, served.getRGB(0, 0, w, h, null, 0, w));
        assertEquals("https://www.app-share.example/examination/index.html?inviteCode=10001",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(pixels))).getText());

        click(card.findViewById(R.id.imgShare));
        // The share popup is looked up through the application's shadow because it is attached to
        // no activity view that the test holds.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        click(share.getContentView().findViewById(R.id.tvWechat));

        File saved = new File(FolderManager.getDCIMPath(), "10001qrCode.jpg");
        // Deleting any earlier file first means a non-empty file afterwards was written by this
        // save; the name is the pid followed by qrCode.jpg.
        saved.delete();
        click(card.findViewById(R.id.tvSave));
        // Five seconds of looper time let the save finish before the file and toast are checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(saved.length() > 0);
        assertEquals("已保存至本地相册!", toast());
    }

    // ---------------------------------------------------------------- people

    @Test
    public void friendsChatAndBlacklistRemoval() {
        login(USER_PHONE, PASSWORD);
        // Blacklisting user 10004 first gives the blacklist two rows: the newly added one at
        // position 0 and user 10005 at position 1.
        api("addBlacklist?toUserPid=10004&userPid=10001&userToken=" + token());
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.layoutFriends));
        MyFriendsActivity friends = follow(main, MyFriendsActivity.class);

        View friend = row(view(friends, MyFriendFragment.class, R.id.recycler_view), 0);
        assertEquals("赵一鸣", text(friend.findViewById(R.id.tvName)));
        click(friend.findViewById(R.id.layoutToChat));
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the friend's pid, passed as targetId.
        assertEquals("10003", chat.getStringExtra("targetId"));

        RecyclerView black = view(friends, MyBlackListFragment.class, R.id.recycler_view);
        assertEquals("刘老板", text(row(black, 1).findViewById(R.id.tvName)));
        assertTrue(api("findBlackList?userPid=10001&userToken=" + token()).contains("10005"));
        // a double tap on the newer row removes that row alone
        View exit = row(black, 0).findViewById(R.id.tvExitBlack);
        // Two quick taps must show two toasts but remove only the row tapped, after which the
        // former second row moves to position 0.
        int toasts = ShadowToast.shownToastCount();
        exit.performClick();
        exit.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        View blocked = row(black, 0);
        assertEquals("刘老板", text(blocked.findViewById(R.id.tvName)));
        click(blocked.findViewById(R.id.tvExitBlack));
        // Removing the last entry empties the list, and the server no longer lists user 10005.
        idleUntil(() -> black.getAdapter().getItemCount() == 0);
        assertFalse(api("findBlackList?userPid=10001&userToken=" + token()).contains("10005"));
    }

    @Test
    public void fansFollowBackAndFollowsUnfollowAfterConfirm() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.layoutFansCount));
        // The relation screen is re-created before use, so its fan and follow tabs must reload
        // after a configuration change.
        UserRelationActivity relation = recreated(main, UserRelationActivity.class);

        RecyclerView fans = view(relation, UserFansFragment.class, R.id.recycler_view);
        View fan = row(fans, 0);
        assertEquals("陈晓雨", text(fan.findViewById(R.id.tvName)));
        assertEquals("关注", text(fan.findViewById(R.id.tvFollow)));
        // Pulling past the end of a one-page list must not break the rows used afterwards.
        pastTheEnd(fans);
        click(fan.findViewById(R.id.tvFollow));
        // The row is fetched again because following back rebinds it with the mutual-follow label.
        idleUntil(() -> text(row(fans, 0).findViewById(R.id.tvFollow)).equals("相互关注"));
        assertTrue(api("findFollowList?userPid=10001").contains("10004"));

        RecyclerView follows = view(relation, UserFollowFragment.class, R.id.recycler_view);
        View shop = row(follows, 0);
        assertEquals("王掌柜", text(shop.findViewById(R.id.tvName)));
        assertEquals("已关注", text(shop.findViewById(R.id.tvFollow)));
        pastTheEnd(follows);
        click(shop.findViewById(R.id.tvFollow));
        // The unfollow click only opens a confirmation; until it is confirmed the server still
        // lists user 10002.
        assertTrue(api("findFollowList?userPid=10001").contains("10002"));
        assertEquals("确定取消关注吗?", shadowOf(dialog()).getMessage().toString());
        confirm();
        // The tab reloads: the unfollowed user leaves it, the fan followed back comes in.
        idleUntil(() -> texts(follows).contains("陈晓雨"));
        assertFalse(texts(follows).contains("王掌柜"));
        assertFalse(api("findFollowList?userPid=10001").contains("10002"));
    }

    @Test
    public void worksPlayAndLongPressDeletesMyWork() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMine();
        idleUntil(() -> text(mine(main, R.id.tvUserName)).equals("李小嗨"));
        click(mine(main, R.id.tvGallery));
        // re-created like the relation screen, so the grid must load again after the rebuild.
        MyWorksActivity works = recreated(main, MyWorksActivity.class);

        RecyclerView grid = view(works, UserWorkFragment.class, R.id.rvVideo);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        click(row(grid, 1));
        Intent play = shadowOf(works).getNextStartedActivity();
        assertEquals(VideoPlayDetailActivity.class.getName(), play.getComponent().getClassName());
        // play_position carries the index of the tapped item, here 1.
        assertEquals(1, play.getIntExtra("play_position", -1));

        assertTrue(api("findOpusList?userPid=10001").contains("\"videoPid\":\"20005\""));
        // A long press must open only the delete dialog; the click that would start the player
        // must not also fire.
        hold(row(grid, 0)); // the delete dialog, not the player too
        assertNull(shadowOf(works).getNextStartedActivity());
        confirm();
        // Confirming deletes the newest work, so the grid drops from 3 to 2 and the server loses
        // video 20005.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertFalse(api("findOpusList?userPid=10001").contains("\"videoPid\":\"20005\""));

        RecyclerView likes = view(works, UserLikeFragment.class, R.id.rvVideo);
        idleUntil(() -> likes.getAdapter().getItemCount() > 0);
    }

    @Test
    public void anotherUsersPageFollowsBlacklistsReportsChatsAndOpensTheShop() {
        login(USER_PHONE, PASSWORD);
        UserDetailActivity page = launch(UserDetailActivity.class, new Intent().putExtra("key_user_pid", "10002"));
        idleUntil(() -> texts(page).contains("王掌柜"));
        TextView follow = page.findViewById(R.id.tvFollow);
        assertEquals("已关注", follow.getText().toString());
        // The follow button toggles both ways, and each state is checked on the server after the
        // label changes.
        click(follow);
        idleUntil(() -> follow.getText().toString().equals("关注"));
        assertFalse(api("findFollowList?userPid=10001").contains("10002"));
        click(follow);
        idleUntil(() -> follow.getText().toString().equals("已关注"));
        assertTrue(api("findFollowList?userPid=10001").contains("10002"));

        click(page.findViewById(R.id.imgMore));
        // Item 1 of the more-menu blacklists the user; after that its label becomes the removal
        // text, and the same item removes them again.
        shadowOf(dialog()).clickOnItem(1);
        idleUntil(() -> "已加入黑名单".equals(toast()));
        assertTrue(api("findBlackList?userPid=10001&userToken=" + token()).contains("10002"));
        click(page.findViewById(R.id.imgMore));
        assertEquals("移出黑名单", shadowOf(dialog()).getItems()[1].toString());
        shadowOf(dialog()).clickOnItem(1);
        idleUntil(() -> "已移出黑名单".equals(toast()));
        assertFalse(api("findBlackList?userPid=10001&userToken=" + token()).contains("10002"));

        click(page.findViewById(R.id.imgMore));
        // Item 2 opens the report screen with report_type "2"; item 0 opens a chat keyed by the
        // viewed user's pid.
        shadowOf(dialog()).clickOnItem(2);
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("report_type"));
        click(page.findViewById(R.id.imgMore));
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("10002", shadowOf(page).getNextStartedActivity().getStringExtra("targetId"));
        click(page.findViewById(R.id.tvGoshop));
        // The shop button passes that user's shop id.
        assertEquals("30001", shadowOf(page).getNextStartedActivity().getStringExtra("shop_id"));

        RecyclerView works = view(page, UserWorkFragment.class, R.id.rvVideo);
        // The viewed user's works tab loads all four of that user's works.
        idleUntil(() -> works.getAdapter().getItemCount() == 4);
    }
}
