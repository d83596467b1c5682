/*
 * Robolectric tests cover features reached from the 我的 tab: goods management, wallet withdrawal,
 * footprint evaluation, setting rows, feedback, the shop application and the app update. Each test
 * logs in through mine() or settings(), follows the activity that was started, waits for server
 * data, and then checks both the screen and what the server stored. The stored data is read
 * through get() against server.baseUrl() or through HijuServer.received. Helpers find list rows by
 * their text, confirm or wait for dialogs by their message, and pick a photo by writing a file to
 * Pictures, launching the picker with the requested intent and passing its result back.
 */
package com.melvalia.hiju;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melvalia.hiju.activity.AgreementActivity;
import com.melvalia.hiju.activity.FeedBackActivity;
import com.melvalia.hiju.activity.FootPrintActivity;
import com.melvalia.hiju.activity.FootPrintDetailActivity;
import com.melvalia.hiju.activity.GoodsManagerActivity;
import com.melvalia.hiju.activity.ModifyPhoneActivity;
import com.melvalia.hiju.activity.ModifyPwdActivity;
import com.melvalia.hiju.activity.MyWalletActivity;
import com.melvalia.hiju.activity.SettingActivity;
import com.melvalia.hiju.activity.ShopApplyActivity;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.server.HijuServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop owner, wallet, footprints and settings, each reached from the 我的 tab. */
public class OwnerTest extends AppTestBase {

    @Test
    public void goodsManagerTakesOffAndPutsBackOnTheServer() throws Exception {
        MainActivity main = mine(SHOP_PHONE);
        click(main.findViewById(R.id.tvCommManager));
        GoodsManagerActivity goods = follow(main, GoodsManagerActivity.class);
        ViewPager pager = goods.findViewById(R.id.viewPager);
        // Page 0 of the pager lists goods on sale and page 1 lists withdrawn goods. The fragments'
        // views are taken straight from the adapter.
        View onSale = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View withdrawn = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // Waits for both pages to load before the on-sale page is checked for the withdrawn item.
        idleUntil(() -> texts(onSale).contains("招牌牛肉面") && texts(withdrawn).contains("冬果梨水"));
        assertFalse(texts(onSale).contains("冬果梨水"));

        // The two goods swap places: the one on sale is taken off, and the withdrawn one is put
        // back after its confirm.
        click(row(onSale, "招牌牛肉面").findViewById(R.id.tvOffShelf));
        confirm("确定将此商品下架吗？");
        idleUntil(() -> "下架成功".equals(toast()));
        click(row(withdrawn, "冬果梨水").findViewById(R.id.tvRelease));
        confirm("确定重新上架此商品？");
        idleUntil(() -> "上架成功".equals(toast()));

        // As the asserts show, putaway=1 lists goods on sale and putaway=2 lists withdrawn goods,
        // so after the swap each item is only in the other list.
        String list = "/biz-ws-deploy/service/user/userInfo/findGoodsList?userPid=10002&userToken="
                + HJApplication.getInstance().getToken() + "&putaway=";
        assertTrue(get(list + "1").contains("冬果梨水") && !get(list + "1").contains("招牌牛肉面"));
        assertTrue(get(list + "2").contains("招牌牛肉面") && !get(list + "2").contains("冬果梨水"));
    }

    @Test
    public void walletWithdrawsUpToTheWithdrawableBalance() {
        MainActivity main = mine(SHOP_PHONE);
        click(main.findViewById(R.id.tvShopWallet));
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        // Waits for the withdrawable amount 800.00 and an earlier record of 124.50元. The balance
        // is 1280.50 and the settlement amount is 480.50.
        idleUntil(() -> texts(wallet).contains("¥ 800.00") && texts(wallet).contains("124.50元"));
        assertEquals(List.of("¥ 1280.50", "¥ 480.50"), List.of(text(wallet, R.id.tvBalance), text(wallet, R.id.tvSettlement)));

        click(wallet.findViewById(R.id.tvWithdraw));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.etContent)).setText("800.01");
        click(popup.getContentView().findViewById(R.id.tvSubmit));
        assertEquals("余额不足", toast());
        assertTrue(popup.isShowing());
        ((TextView) popup.getContentView().findViewById(R.id.etContent)).setText(".");
        click(popup.getContentView().findViewById(R.id.tvSubmit));
        assertEquals("请输入正确的金额", toast());
        ((TextView) popup.getContentView().findViewById(R.id.etContent)).setText("300");
        click(popup.getContentView().findViewById(R.id.tvSubmit));
        // 300 is accepted. OK on the success dialog finishes the wallet screen.
        AlertDialog done = idleForDialog("提现成功,请等待后台审核。");
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(wallet.isFinishing());

        click(main.findViewById(R.id.tvShopWallet));
        MyWalletActivity again = follow(main, MyWalletActivity.class);
        // Withdrawable 800.00 - 300 = 500.00 and balance 1280.50 - 300 = 980.50. Settlement stays
        // 480.50, and a 300.00元 record appears with status 提现中.
        idleUntil(() -> texts(again).contains("¥ 500.00") && texts(again).contains("提现中"));
        assertEquals(List.of("¥ 980.50", "¥ 480.50"), List.of(text(again, R.id.tvBalance), text(again, R.id.tvSettlement)));
        assertTrue(texts(again).contains("300.00元"));
    }

    @Test
    public void footprintIsEvaluatedWithStarsTextAndPhoto() throws Exception {
        MainActivity main = mine(USER_PHONE);
        click(main.findViewById(R.id.tvFootPrint));
        FootPrintActivity list = follow(main, FootPrintActivity.class);
        idleUntil(() -> texts(list).contains("待评价"));
        assertTrue(texts(list).contains("已评价"));
        // Submitting on an already evaluated footprint only toasts "已评价" and keeps the screen
        // open.
        click(row(list.getWindow().getDecorView(), "已评价"));
        FootPrintDetailActivity evaluated = follow(list, FootPrintDetailActivity.class);
        type(evaluated, R.id.etContent, "再来一碗");
        click(evaluated.findViewById(R.id.tvSubmit));
        idleUntil(() -> "已评价".equals(toast()));
        assertFalse(evaluated.isFinishing());
        click(row(list.getWindow().getDecorView(), "待评价"));
        FootPrintDetailActivity detail = follow(list, FootPrintDetailActivity.class);
        assertTrue(texts(detail).contains("老兰州牛肉面馆"));

        click(detail.findViewById(R.id.tvSubmit));
        assertEquals("内容不能为空", toast());
        // Child 3 of the rating bar is the fourth star, so 4 is sent, as the server check below
        // expects.
        click(((ViewGroup) detail.findViewById(R.id.ratingBar)).getChildAt(3));
        type(detail, R.id.etContent, "面很筋道");
        pickPhoto(detail, R.id.imgPhoto);
        // Picking a photo into the first slot reveals the second slot.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPhoto2).getVisibility());
        click(detail.findViewById(R.id.tvSubmit));
        idleUntil(detail::isFinishing);
        assertEquals("评价成功", toast());

        String evaluations = get("/biz-ws-deploy/service/shop/shopInfo/findShopEvaluate?shopPid=30001");
        assertTrue(evaluations, evaluations.contains("\"evaluateStar\":4,\"evaluateName\":\"面很筋道\""));
        // The stored evaluation carries the uploaded image path.
        assertTrue(evaluations.contains("/media/up"));
        click(main.findViewById(R.id.tvFootPrint));
        FootPrintActivity again = follow(main, FootPrintActivity.class);
        idleUntil(() -> texts(again).contains("已评价"));
        // With its one pending footprint evaluated, this user has only evaluated entries left.
        assertFalse(texts(again).contains("待评价"));

        // untouched, the bar shows the 2 stars that are sent
        MainActivity other = mine("13800000004");
        click(other.findViewById(R.id.tvFootPrint));
        FootPrintActivity theirs = follow(other, FootPrintActivity.class);
        idleUntil(() -> texts(theirs).contains("待评价"));
        click(row(theirs.getWindow().getDecorView(), "待评价"));
        FootPrintDetailActivity untouched = follow(theirs, FootPrintDetailActivity.class);
        // Another user's untouched bar already shows 2 of 5 stars, and that default of 2 is what
        // the server receives.
        assertEquals(List.of("★", "★", "☆", "☆", "☆"), texts(untouched.findViewById(R.id.ratingBar)));
        type(untouched, R.id.etContent, "汤头不错");
        click(untouched.findViewById(R.id.tvSubmit));
        idleUntil(untouched::isFinishing);
        assertTrue(get("/biz-ws-deploy/service/shop/shopInfo/findShopEvaluate?shopPid=30001")
                .contains("\"evaluateStar\":2,\"evaluateName\":\"汤头不错\""));
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        SettingActivity setting = settings();
        // Each row gives a clicked view id, the activity it must start, and the "type" extra
        // expected. The extra is set only for AgreementActivity, where its value tells help,
        // agreement and about-us apart.
        Object[][] rows = {{R.id.layoutModifyPhone, ModifyPhoneActivity.class, null},
                {R.id.layoutModifyPwd, ModifyPwdActivity.class, null}, {R.id.layoutShopApply, ShopApplyActivity.class, null},
                {R.id.tvFeedBack, FeedBackActivity.class, null}, {R.id.layoutHelp, AgreementActivity.class, "3"},
                {R.id.layoutAgreement, AgreementActivity.class, "2"}, {R.id.layoutAboutUs, AgreementActivity.class, "4"}};
        for (Object[] row : rows) {
            click(setting.findViewById((Integer) row[0]));
            // getNextStartedActivity consumes the intent, so each pass sees only the one its own
            // click started.
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getStringExtra("type"));
        }
        // The toolbar click acts as back and finishes the screen.
        click(setting.findViewById(R.id.toolBar));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndContactThenSendsThePhoto() throws Exception {
        SettingActivity setting = settings();
        click(setting.findViewById(R.id.tvFeedBack));
        FeedBackActivity feedback = follow(setting, FeedBackActivity.class);
        click(feedback.findViewById(R.id.tvSubmit));
        assertEquals("内容不能为空", toast());
        type(feedback, R.id.etContent, "希望增加夜间模式");
        click(feedback.findViewById(R.id.tvSubmit));
        assertEquals("联系方式不能为空", toast());
        // Gives any request that should not have been sent time to reach the server before it is
        // checked as empty.
        Thread.sleep(200);
        assertTrue(HijuServer.received("feedbacks").isEmpty());

        type(feedback, R.id.etPhone, "13912345678");
        pickPhoto(feedback, R.id.imgPhoto);
        click(feedback.findViewById(R.id.tvSubmit));
        idleUntil(feedback::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, String> sent = HijuServer.received("feedbacks").get(0);
        assertEquals("希望增加夜间模式", sent.get("content"));
        assertEquals("13912345678", sent.get("contact"));
        // The photo is sent as the uploaded name, which starts with "up".
        assertTrue(sent.get("img").startsWith("up"));
    }

    @Test
    public void shopApplicationIsSentThenConfirmed() {
        SettingActivity setting = settings();
        click(setting.findViewById(R.id.layoutShopApply));
        ShopApplyActivity apply = follow(setting, ShopApplyActivity.class);
        type(apply, R.id.etName, "张老板");
        type(apply, R.id.etPhone, "13966668888");
        type(apply, R.id.etContent, "开一家甜品店");
        click(apply.findViewById(R.id.tvSubmit));
        AlertDialog done = idleForDialog("申请提交成功,请等待后台审核。");
        // wechatNumber is sent empty because that field is never typed.
        assertEquals(Map.of("contactName", "张老板", "mobile", "13966668888", "content", "开一家甜品店",
                "wechatNumber", ""), HijuServer.received("shopApplies").get(0));
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        MainActivity same = launch(MainActivity.class);
        // At the current version the first launch offers no update. The wait on the key_challenge
        // preference gives startup time to finish first.
        idleUntil(() -> SPTool.getBooleanValue("key_challenge", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version 102 shows up in the dialog title as 1.0.2.
        HijuServer.setAppVersion(102);
        // Storage permission is granted so that the download into the external folder can go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        AlertDialog update = idleForDialog("1、优化视频播放体验。\n2、修复已知问题。");
        assertEquals("发现新版本1.0.2,请更新！", shadowOf(update).getTitle().toString());
        click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity shadow = shadowOf(main);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the fileprovider URI of the downloaded HiJU.apk.
        assertEquals("content://com.melvalia.hiju.fileprovider/external/HiJU/download/HiJU.apk",
                install.getData().toString());
        File apk = new File(FolderManager.getFileDownloadPath(), "HiJU.apk");
        // The first zip entry being AndroidManifest.xml shows that an apk-shaped archive was
        // saved.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
        }
    }

    /** Logs in and opens the 我的 tab of the main screen, waiting for the profile. */
    private MainActivity mine(String phone) {
        login(phone, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMine));
        // The HiJU number label gets its "嗨JU号" prefix once the profile has loaded.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tvHjNumber)).getText().toString().startsWith("嗨JU号"));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SettingActivity settings() {
        MainActivity main = mine(USER_PHONE);
        click(main.findViewById(R.id.tvSetting));
        return follow(main, SettingActivity.class);
    }

    /** The row of the recycler_view list under root that shows the text. */
    private static View row(View root, String text) {
        // Only rows currently attached to recycler_view are searched, so a row scrolled out of
        // view is reported as missing.
        ViewGroup rv = root.findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the latest dialog asks something else, then presses its positive button.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static AlertDialog idleForDialog(String message) {
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a dialog without a message into "null", which does not match,
            // instead of throwing.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a photo slot and picks the one picture of the gallery in the picker stand-in. */
    private static void pickPhoto(Activity from, int slot) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A three-byte shot.png is the only file written to the public Pictures folder.
        Files.write(new File(pictures, "shot.png").toPath(), "png".getBytes(UTF_8));
        click(from.findViewById(slot));
        // The photo slot's click starts the picker for a result. That request is replayed into a
        // launched ImageGridActivity.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        ImageGridActivity picker = launch(ImageGridActivity.class, asked.intent);
        findList(picker.getWindow().getDecorView()).performItemClick(null, 0, 0);
        // The picker's result code and intent are delivered back to the screen that asked, as if
        // the picker had returned.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ListView findList(View v) {
        // A depth-first search in child order that returns the first ListView found, or null if
        // the tree has none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private String get(String path) throws Exception {
        // Reads the whole response body as UTF-8 text from server.baseUrl() plus the path.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
