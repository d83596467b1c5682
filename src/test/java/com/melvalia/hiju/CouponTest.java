/*
 * Exercises coupon exchange, booking, bill payment and the coupon and reservation lists through
 * the UI, against the seed data of HijuServer. Helpers navigate from shop 30001 or the Mine tab,
 * answer dialogs through ShadowAlertDialog and find list rows by the text they show. Payment flows
 * stop at PayWebViewActivity: the test presses back, passes the result to the calling screen by
 * hand and reads the dialog that screen shows. Server state that the UI does not show is checked
 * with a direct GET through api, which is why that helper needs the instance's server.
 */
package com.melvalia.hiju;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvalia.hiju.activity.CouponDetailActivity;
import com.melvalia.hiju.activity.LineBuyActivity;
import com.melvalia.hiju.activity.MyCouponActivity;
import com.melvalia.hiju.activity.MyReserveActivity;
import com.melvalia.hiju.activity.PayWebViewActivity;
import com.melvalia.hiju.activity.ReserveDetailActivity;
import com.melvalia.hiju.activity.ReserveManagerActivity;
import com.melvalia.hiju.activity.ReserveManagerDetailActivity;
import com.melvalia.hiju.activity.ShopDetailsActivity;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, bookings and payments (jobs 26, 27, 37, 38, 39) and the in-store bill's amount rules. */
public class CouponTest extends AppTestBase {

    @Test
    public void exchangeFromTheShopThenItIsInMyCoupons() {
        login(USER_PHONE, PASSWORD);
        CouponDetailActivity detail = openCoupon("满50抵20");
        // The detail screen shows the viewing time the exchange costs, and the confirm message
        // below must quote the same amount.
        assertTrue(texts(detail).contains("1.0小时"));
        click(detail.findViewById(R.id.layoutSubmit));
        assertEquals("确定使用1.0小时时长兑换此优惠券吗？", message());
        confirm();
        // A successful exchange closes the detail screen before the toast is read.
        idleUntil(detail::isFinishing);
        assertEquals("兑换成功", toast());

        MyCouponActivity mine = launch(MyCouponActivity.class);
        // The newly exchanged coupon appears on the first tab next to the one the seed user
        // already holds.
        idleUntil(() -> page(mine, 0).contains("满50抵20"));
        assertTrue(page(mine, 0).contains("八折优惠券"));
    }

    @Test
    public void bookingWithTheExchangeGoesToPayAndUnpaidShowsTheFailure() {
        login(USER_PHONE, PASSWORD);
        CouponDetailActivity detail = openCoupon("八折优惠券");
        pickTimeAndPeople(detail);
        assertEquals("立即预约", ((TextView) detail.findViewById(R.id.tvSubmit)).getText().toString());
        click(detail.findViewById(R.id.layoutSubmit));
        confirm();
        // The exchange request is answered asynchronously, so followAfter waits for the pay screen
        // to be started.
        PayWebViewActivity pay = followAfter(detail, PayWebViewActivity.class);
        PayBean bean = (PayBean) pay.getIntent().getSerializableExtra("pay_bean");
        assertEquals("2", bean.payType);
        assertEquals("9.9", bean.total);
        assertEquals("预约失败", leaveUnpaid(pay, detail));

        // The exchange the pay screen was opened for is listed by the server for user 10001 under
        // couponStatus 2, even though it was left unpaid.
        String booked = api("/pay/payApi/findUserCouponList", "userPid", "10001", "couponStatus", "2");
        assertTrue(booked.contains("\"exchange_id\":\"" + bean.exchangeId + "\""));
    }

    @Test
    public void birthdayExchangeGoesToPayAndUnpaidShowsTheFailure() {
        login(USER_PHONE, PASSWORD);
        CouponDetailActivity detail = openCoupon("生日免单券");
        click(detail.findViewById(R.id.layoutSubmit));
        assertEquals("确定兑换此生日免单券吗？", message());
        confirm();
        PayWebViewActivity pay = followAfter(detail, PayWebViewActivity.class);
        PayBean bean = (PayBean) pay.getIntent().getSerializableExtra("pay_bean");
        assertEquals("1", bean.payType);
        assertEquals("1.0", bean.total);
        assertEquals("预约失败", leaveUnpaid(pay, detail));
    }

    @Test
    public void myPaidBirthdayCouponIsBookedWithoutPayment() {
        // A seed account outside the base class constants; its Mine tab shows the name passed to
        // fromMine.
        login("13800000003", PASSWORD);
        MyCouponActivity mine = fromMine("赵一鸣", R.id.tvCoupon, MyCouponActivity.class);
        idleUntil(() -> page(mine, 0).contains("生日免单券"));
        clickRow(pageView(mine, 0), "生日免单券");
        CouponDetailActivity detail = follow(mine, CouponDetailActivity.class);
        idleUntil(() -> texts(detail).contains("立即预约"));
        pickTimeAndPeople(detail);
        click(detail.findViewById(R.id.layoutSubmit));
        // Both parts are needed: the dialog is absent until the booking reply arrives, and
        // message() on a missing dialog would fail.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约成功!可以在 我的预约 中查看。".equals(message()));
        // The booking is checked on the server: exchange 80010 of user 10003 is now subscribed at
        // shop 30001.
        assertTrue(api("/pay/payApi/findUserCouponSubscribeList", "userPid", "10003", "subscribeStatus", "1")
                .contains("\"exchange_id\":\"80010\",\"shop_id\":\"30001\",\"shop_name\":\"老兰州牛肉面馆\""));
    }

    @Test
    public void exchangeIsRefusedLoggedOutOrWithTooLittleViewingTime() {
        // Opened directly by coupon id with nobody logged in, so the first tap is refused before
        // any dialog appears.
        CouponDetailActivity detail = launch(CouponDetailActivity.class, new Intent().putExtra("coupon_id", "50004"));
        idleUntil(() -> texts(detail).contains("烤肉抵扣30元"));
        click(detail.findViewById(R.id.layoutSubmit));
        assertEquals("请先登录", toast());

        // Logging in opens a separate login screen; the detail screen stays the same instance and
        // picks up the session on the next tap.
        login("13800000004", PASSWORD);
        click(detail.findViewById(R.id.layoutSubmit));
        confirm();
        idleUntil(() -> "观看时长不足，无法兑换".equals(toast()));
        // A refused exchange keeps the detail screen open, unlike the successful one above.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payABillWithABookedCouponGoesToPayAndUnpaidShowsTheFailure() {
        login(USER_PHONE, PASSWORD);
        ShopDetailsActivity shop = launch(ShopDetailsActivity.class, new Intent().putExtra("shop_id", "30001"));
        idleUntil(() -> texts(shop).contains("老兰州牛肉面馆"));
        click(shop.findViewById(R.id.imgLineBuy));
        LineBuyActivity buy = follow(shop, LineBuyActivity.class);
        RecyclerView coupons = buy.findViewById(R.id.rvCoupon);
        // This user has two coupons usable at the shop; the rows are read only after both have
        // loaded.
        idleUntil(() -> coupons.getAdapter().getItemCount() == 2);
        type(buy, R.id.etConsumeAmount, "100");
        clickRow(coupons, "满50抵20");
        // 100 with the full-50-minus-20 coupon gives 75, the same figure the bill rules below
        // derive.
        assertEquals("75元", text(buy, R.id.tvPayAmount));
        click(buy.findViewById(R.id.tvBuy));
        PayWebViewActivity pay = follow(buy, PayWebViewActivity.class);
        PayBean bean = (PayBean) pay.getIntent().getSerializableExtra("pay_bean");
        assertEquals("75", bean.total);
        // The bill carries the booked coupon's subscription id, not the coupon's own id.
        assertEquals("80002", bean.couponSubscribeId);
        assertEquals("支付失败！", leaveUnpaid(pay, buy));
        // Confirming the failure dialog closes the bill screen.
        confirm();
        assertTrue(buy.isFinishing());
    }

    /** computerData: each coupon type, the 0.01 floor; without a coupon the typed amount is paid. */
    @Test
    public void billAmountRules() {
        login(USER_PHONE, PASSWORD);
        // Booking exchange 80001 through the server directly adds a third usable coupon, which is
        // why three rows are awaited below.
        api("/pay/payApi/couponSubscribe", "exchangeId", "80001", "subscribeTime", "2025-07-01 12:00", "subscribeNum", "2");
        LineBuyActivity buy = launch(LineBuyActivity.class, new Intent().putExtra("shop_id", "30001"));
        RecyclerView coupons = buy.findViewById(R.id.rvCoupon);
        idleUntil(() -> coupons.getAdapter().getItemCount() == 3);
        type(buy, R.id.etConsumeAmount, "."); // a lone point is 0
        click(buy.findViewById(R.id.tvBuy));
        assertEquals("实付金额不得小于0", toast());
        type(buy, R.id.etConsumeAmount, "100");
        // Without a coupon the typed amount is shown as it is, without the currency suffix that
        // coupon results carry.
        assertEquals("100", text(buy, R.id.tvPayAmount));
        type(buy, R.id.etConsumeAmount, ""); // cleared with no coupon: back to 0, no coupon until an amount
        assertEquals("0", text(buy, R.id.tvPayAmount));
        click(buy.findViewById(R.id.tvBuy));
        assertEquals("实付金额不得小于0", toast());
        clickRow(coupons, "八折优惠券");
        // Choosing a coupon before any amount is typed is refused with a toast.
        assertEquals("请先填写消费金额", toast());
        type(buy, R.id.etConsumeAmount, "100");
        type(buy, R.id.etNoDiscountAmount, "20");
        clickRow(coupons, "八折优惠券"); // 20 + (100 - 20 - tips 9.9) * 0.8
        // Traced: 100 − 20 − 9.9 = 70.1, then 70.1 × 0.8 = 56.08, plus the 20 excluded gives
        // 76.08.
        assertEquals("76.08元", text(buy, R.id.tvPayAmount));
        clickRow(coupons, "满50抵20"); // 20 + 100 - 20 - tips 5 - 20
        assertEquals("75元", text(buy, R.id.tvPayAmount));
        clickRow(coupons, "生日免单券"); // 20 + 100 - 20 - 30 free
        assertEquals("70元", text(buy, R.id.tvPayAmount));

        type(buy, R.id.etConsumeAmount, "25"); // the coupon covers more than the bill: only what is excluded
        // Traced: 25 − 20 leaves 5 to discount, which the 30 of the free coupon covers, so only
        // the 20 excluded is paid.
        assertEquals("20元", text(buy, R.id.tvPayAmount));
        type(buy, R.id.etNoDiscountAmount, ""); // nothing excluded: the floor
        // With nothing excluded all 25 is covered, and the result is raised to 0.01 rather than 0.
        assertEquals("0.01元", text(buy, R.id.tvPayAmount));
        type(buy, R.id.etConsumeAmount, "20");
        assertEquals("0.01元", text(buy, R.id.tvPayAmount));
        clickRow(coupons, "满50抵20");
        assertEquals("0.01元", text(buy, R.id.tvPayAmount));
        clickRow(coupons, "八折优惠券"); // no floor for a discount
        type(buy, R.id.etConsumeAmount, "5");
        // Traced: 5 − 9.9 is below zero, and the discount coupon shows 0 where the other coupons
        // showed 0.01.
        assertEquals("0元", text(buy, R.id.tvPayAmount));
        type(buy, R.id.etConsumeAmount, ".");
        assertEquals("0元", text(buy, R.id.tvPayAmount));
        click(buy.findViewById(R.id.tvBuy));
        // A result of 0 is refused at payment just like the empty amount earlier.
        assertEquals("实付金额不得小于0", toast());
    }

    @Test
    public void myCouponsByState() {
        login(USER_PHONE, PASSWORD);
        MyCouponActivity mine = fromMine("李小嗨", R.id.tvCoupon, MyCouponActivity.class);
        idleUntil(() -> page(mine, 0).contains("八折优惠券"));
        // Each tab of My Coupons holds coupons in one state, so a coupon found on one tab must be
        // absent from the others checked here.
        assertFalse(page(mine, 0).contains("满50抵20"));
        tab(mine, 1);
        idleUntil(() -> page(mine, 1).containsAll(List.of("满50抵20", "生日免单券")));
        tab(mine, 2);
        idleUntil(() -> page(mine, 2).contains("烤肉抵扣30元"));
        assertFalse(page(mine, 2).contains("八折优惠券"));

        // re-created by the system (as after a restore), each tab keeps its state
        MyCouponActivity restored = Robolectric.buildActivity(MyCouponActivity.class, mine.getIntent()).setup().recreate().get();
        idleUntil(() -> texts(restored).contains("八折优惠券"));
    }

    @Test
    public void myReservationsAndTheirDetail() {
        login(USER_PHONE, PASSWORD);
        MyReserveActivity mine = fromMine("李小嗨", R.id.tvMyReserve, MyReserveActivity.class);
        idleUntil(() -> page(mine, 0).contains("2025-06-20 18:30"));
        tab(mine, 2);
        idleUntil(() -> page(mine, 2).contains("金城烤肉"));
        tab(mine, 0);
        // The test returns to the first tab before clicking, so the row is looked up on the page
        // just checked.
        clickRow(pageView(mine, 0), "2025-06-20 18:30");
        ReserveDetailActivity detail = follow(mine, ReserveDetailActivity.class);
        idleUntil(() -> texts(detail).contains("满50抵20"));
        assertTrue(texts(detail).contains("老兰州牛肉面馆"));
        tab(mine, 1);
        idleUntil(() -> page(mine, 1).contains("2025-05-10 12:00"));
        clickRow(pageView(mine, 1), "2025-05-10 12:00");
        ReserveDetailActivity discount = follow(mine, ReserveDetailActivity.class);
        // A discount coupon's reservation shows its rate in the detail rather than a coupon name.
        idleUntil(() -> texts(discount).contains("到店消费8.0折"));
    }

    @Test
    public void shopOwnerManagesReservationsAndOpensOne() {
        login(SHOP_PHONE, PASSWORD);
        // For a shop account the same Mine entry opens the reservation manager instead of the
        // user's own reservations.
        ReserveManagerActivity manager = fromMine("王掌柜", R.id.tvMyReserve, ReserveManagerActivity.class);
        idleUntil(() -> page(manager, 0).contains("赵一鸣"));
        assertTrue(page(manager, 0).contains("4人"));
        clickRow(pageView(manager, 0), "赵一鸣");
        ReserveManagerDetailActivity detail = follow(manager, ReserveManagerDetailActivity.class);
        // The manager passes the reservation's exchange id to the detail screen as an extra.
        assertEquals("80007", detail.getIntent().getStringExtra("exchange_id"));
        idleUntil(() -> texts(detail).contains("满50抵20"));
        assertTrue(texts(detail).contains("老兰州牛肉面馆"));
        tab(manager, 1);
        idleUntil(() -> page(manager, 1).contains("李小嗨"));
        clickRow(pageView(manager, 1), "李小嗨");
        ReserveManagerDetailActivity discount = follow(manager, ReserveManagerDetailActivity.class);
        idleUntil(() -> texts(discount).contains("到店消费8.0折"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the coupon from the coupon tab of shop 30001. */
    private static CouponDetailActivity openCoupon(String name) {
        // Each call launches a new shop screen, so earlier screens of the test are not reused.
        ShopDetailsActivity shop = launch(ShopDetailsActivity.class, new Intent().putExtra("shop_id", "30001"));
        idleUntil(() -> texts(shop).contains(name));
        clickRow(shop.findViewById(R.id.rvCoupon), name);
        CouponDetailActivity detail = follow(shop, CouponDetailActivity.class);
        idleUntil(() -> texts(detail).contains(name));
        return detail;
    }

    /** Opens an entry of the Mine tab once it shows the user's name. */
    private static <T extends Activity> T fromMine(String name, int entry, Class<T> type) {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMine));
        // get() fails the test when no MineFragment has been added after the tab click.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        // The user's name appears only after the Mine tab has loaded the logged-in account, so the
        // entry is clicked only then.
        idleUntil(() -> name.equals(((TextView) mine.findViewById(R.id.tvUserName)).getText().toString()));
        click(mine.findViewById(entry));
        return follow(main, type);
    }

    /** The time picker (its buttons in the app's colour) and the people list. */
    private static void pickTimeAndPeople(CouponDetailActivity detail) {
        click(detail.findViewById(R.id.tvDateLayout));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int primary = ContextCompat.getColor(detail, R.color.colorPrimary);
        assertEquals(primary, picker.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(primary, picker.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        // Accepting the picker keeps its preset time, which the screen then shows as
        // year-month-day hours:minutes.
        confirm();
        assertTrue(text(detail, R.id.tvDateLayout).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        click(detail.findViewById(R.id.tvPersonNum));
        // The second item of the people list sets the count to 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("4", text(detail, R.id.tvPersonNum));
    }

    /** Leaves the pay page with back, hands its result to the caller and returns the dialog it shows. */
    private static String leaveUnpaid(PayWebViewActivity pay, Activity caller) {
        // Back on the pay screen sets its result; the two activities were built separately, so
        // receiveResult delivers it to the caller by hand.
        pay.onBackPressed();
        shadowOf(caller).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        ShadowLooper.idleMainLooper();
        return message();
    }

    private static <T extends Activity> T followAfter(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so follow can still take it once it
        // exists.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    private static String message() {
        // Reads the newest dialog; when no dialog has been shown the call fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog, then idles so its handler's posted
        // work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Idling lets the pager switch pages and the newly shown page start loading.
        ShadowLooper.idleMainLooper();
    }

    private static View pageView(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Returns the fragment's view, which is null until that page has been created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static List<String> page(Activity activity, int index) {
        View view = pageView(activity, index);
        // An empty list lets idleUntil keep polling until the page has been created.
        return view == null ? List.of() : texts(view);
    }

    /** Clicks the list row that shows the text, scrolling the list to it. */
    private static void clickRow(View root, String text) {
        RecyclerView list = find(root);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list is re-measured and laid out at its current size after each scroll, so the
            // layout manager binds the row at position i before it is looked up.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && texts(row).contains(text)) {
                click(row);
                return;
            }
        }
        // Reached only when no position up to the adapter's count showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under root, or null when there
     * is none.
     */
    private static RecyclerView find(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A GET on the server stand-in, for its state. */
    private String api(String path, String... keyValues) {
        StringBuilder url = new StringBuilder(server.baseUrl() + path + "?");
        // Keys and values alternate, so an odd number of arguments would index past the end; only
        // the values are URL-encoded, and the trailing ampersand is left on the URL.
        for (int i = 0; i < keyValues.length; i += 2) {
            url.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], UTF_8)).append('&');
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            // An answer with an error status makes getInputStream throw, so a failing call also
            // fails the test.
            throw new AssertionError(e);
        }
    }
}
