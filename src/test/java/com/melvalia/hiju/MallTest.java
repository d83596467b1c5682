/*
 * Tests the mall tab and the shop screens it leads to. These cover home banners and
 * recommendations, the category list with its three dropdown filters and paging, a shop's details
 * and its collect, navigation, dial and share actions, its coupon, goods and review tabs, and the
 * user's collected shops. The class extends AppTestBase directly and keeps its own helpers.
 * openMall and openTopShop are the entry points most tests start from, item looks up a row by
 * adapter position, and next only checks which activity was started and returns its intent without
 * opening it.
 */
package com.melvalia.hiju;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvalia.hiju.activity.ClassifyActivity;
import com.melvalia.hiju.activity.CommodityDetailActivity;
import com.melvalia.hiju.activity.CouponDetailActivity;
import com.melvalia.hiju.activity.DefaultWebActivity;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.MyCollectActivity;
import com.melvalia.hiju.activity.ShopDetailsActivity;
import com.melvalia.hiju.activity.ShopMoreActivity;
import com.melvalia.hiju.fragment.MallFragment;
import com.melvalia.hiju.fragment.MineFragment;
import com.melvalia.hiju.server.HijuServer;
import com.melvalia.hiju.weights.NaviWaysDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTestBase {

    @Test
    public void mallHomeShowsItsSectionsAndItsBannersOpenAShopOrAPage() {
        MainActivity main = openMall();
        // After openMall, the mall home must show the section labels, a category and the shop
        // names together.
        assertTrue(texts(main).containsAll(List.of("餐食", "兰州味道", "黄河购物中心", "金城烤肉", "星光影城")));

        // The banner view holds its ViewPager as child 0, and the pages are tapped as children of
        // that pager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        click(pager.getChildAt(0));
        // The first banner links to shop 30001 through the shop_id extra, and the second opens a
        // web page whose URL ends in newsId=101.
        assertEquals("30001", next(main, ShopDetailsActivity.class).getStringExtra("shop_id"));
        click(pager.getChildAt(1));
        assertTrue(next(main, DefaultWebActivity.class).getStringExtra("load_url").endsWith("newsId=101"));

        // Row 1 of the recommend list opens shop 30002.
        shadowOf((ListView) main.findViewById(R.id.lvRecommend)).performItemClick(1);
        assertEquals("30002", next(main, ShopDetailsActivity.class).getStringExtra("shop_id"));

        // a refresh that brings no banners keeps the old ones, and a tap on them opens nothing
        HijuServer.clearBanners();
        ((SmartRefreshLayout) fragment(main, MallFragment.class).getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // Two seconds of looper time let the refresh run its request and end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tap sits inside the condition, so each check taps again, and the wait ends once a
        // tap starts no activity.
        idleUntil(() -> {
            click(pager.getChildAt(0));
            return shadowOf(main).getNextStartedActivity() == null;
        });
    }

    @Test
    public void categoryListFollowsTheAreaTypeAndOrderFiltersAndPages() {
        MainActivity main = openMall();
        // Entry 0 opens the category list, which shows three food shops in default order.
        click(item(main.findViewById(R.id.rvEntry), 0));
        ClassifyActivity classify = follow(main, ClassifyActivity.class);
        RecyclerView list = classify.findViewById(R.id.rvClassify);
        idleUntil(() -> texts(list).equals(List.of("老兰州牛肉面馆", "金城烤肉", "正宁路小吃")));

        // Each choose call opens a header's dropdown and picks an option by position, after which
        // the list reloads in the new order or filter.
        choose(classify, R.id.layoutRecommend, 2); // 距离
        idleUntil(() -> texts(list).equals(List.of("正宁路小吃", "老兰州牛肉面馆", "金城烤肉")));
        choose(classify, R.id.layoutFoods, 2); // 酒店
        idleUntil(() -> texts(list).equals(List.of("滨河假日酒店", "皋兰山居民宿")));
        choose(classify, R.id.layoutArea, 8); // 皋兰县
        idleUntil(() -> texts(list).equals(List.of("皋兰山居民宿")));
        // The area header takes the chosen area's name as its label.
        assertEquals("皋兰县", ((TextView) classify.findViewById(R.id.tvArea)).getText().toString());

        loadMore(classify.findViewById(R.id.refreshLayout));
        // The filtered list holds one shop, so loading more brings nothing: the no-more toast
        // appears and the list is unchanged.
        idleUntil(() -> "暂无更多".equals(toast()));
        assertEquals(List.of("皋兰山居民宿"), texts(list));

        click(item(list, 0));
        // The only row left opens shop 30006.
        assertEquals("30006", next(classify, ShopDetailsActivity.class).getStringExtra("shop_id"));
    }

    @Test
    public void shopPageShowsTheShopAndCollectingChangesTheServersList() {
        login(USER_PHONE, PASSWORD);
        ShopDetailsActivity shop = openTopShop();
        assertTrue(texts(shop).containsAll(List.of("老兰州牛肉面馆", "三十年老店，一清二白三红四绿五黄。",
                "城关区张掖路88号", "06:00 - 21:00", "0931-8800001")));
        ImageView collect = shop.findViewById(R.id.imgCollect);
        // Logged in, shop 30001 starts collected: one click removes it from the server's list, and
        // a second puts it back, listed first.
        assertEquals(R.mipmap.icon_shop_collected, icon(collect));

        click(collect);
        idleUntil(() -> icon(collect) == R.mipmap.icon_shop_collect);
        assertEquals("已取消收藏", toast());
        // collected() opens a new MyCollectActivity, so the names come from a fresh load of the
        // server's list after each click.
        assertEquals(List.of("滨河假日酒店"), collected());

        click(collect);
        idleUntil(() -> icon(collect) == R.mipmap.icon_shop_collected);
        assertEquals("收藏成功", toast());
        assertEquals(List.of("老兰州牛肉面馆", "滨河假日酒店"), collected());
    }

    @Test
    public void shopPageNavigatesDialsSharesAndShowsMore() {
        login(USER_PHONE, PASSWORD);
        ShopDetailsActivity shop = openTopShop();

        click(shop.findViewById(R.id.layoutAdress));
        click(withText(navi(), "百度地图"));
        // Without the map app installed, its option only shows a toast and starts nothing.
        assertEquals("请先安装百度地图", toast());
        assertNull(shadowOf(shop).getNextStartedActivity());
        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Nav");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        // Registering an activity with a VIEW filter for the map app's scheme makes the package
        // manager find it, so the second tap starts the navigation intent.
        shadowOf(shop.getPackageManager()).addActivityIfNotPresent(baidu);
        shadowOf(shop.getPackageManager()).addIntentFilterForActivity(baidu, filter);
        click(shop.findViewById(R.id.layoutAdress));
        click(withText(navi(), "百度地图"));
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        // The data URI carries the shop's latitude and longitude as the destination.
        assertTrue(map.getDataString().startsWith("baidumap://map/direction?destination=latlng:36.0598,103.8301|"));

        click(shop.findViewById(R.id.layoutPhone));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the phone row asks first, and confirming starts ACTION_DIAL with a tel: URI for
        // the shown number.
        assertEquals("确定拨打0931-8800001？", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0931-8800001", dial.getDataString());

        click(shop.findViewById(R.id.imgShare));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Logged in, the share popup shows, and one option is tapped without further checks.
        assertTrue(share.isShowing());
        click(share.getContentView().findViewById(R.id.tvWechat));

        click(shop.findViewById(R.id.layoutMore));
        // The more screen repeats the name, hours and intro, and adds the two licence labels.
        ShopMoreActivity more = follow(shop, ShopMoreActivity.class);
        assertTrue(texts(more).containsAll(List.of("老兰州牛肉面馆", "06:00 - 21:00", "三十年老店，一清二白三红四绿五黄。",
                "卫生许可证", "营业执照")));

        HijuServer.setShopPlace("30001", "", ""); // a shop without a place can't be navigated to
        // A newly opened shop picks up the emptied place, so its address tap shows a toast.
        ShopDetailsActivity placeless = openTopShop();
        click(placeless.findViewById(R.id.layoutAdress));
        assertEquals("位置信息有误，无法导航", toast());
    }

    @Test
    public void loggedOutCollectAndShareAskToLogInFirst() {
        ShopDetailsActivity shop = openTopShop();
        ImageView collect = shop.findViewById(R.id.imgCollect);
        // Logged out, the icon starts uncollected, and both collect and share show a toast and
        // start LoginActivity, which next checks each time.
        assertEquals(R.mipmap.icon_shop_collect, icon(collect));
        click(collect);
        assertEquals("请登录", toast());
        next(shop, LoginActivity.class);
        click(shop.findViewById(R.id.imgShare));
        assertEquals("请先登录", toast());
        next(shop, LoginActivity.class);
    }

    @Test
    public void shopCouponAndGoodsTabsOpenACouponAndAProduct() {
        ShopDetailsActivity shop = openTopShop();
        RecyclerView coupons = shop.findViewById(R.id.rvCoupon);
        // A bound holder at position 1 is awaited along with the item count, because item()
        // returns null until that row is laid out.
        idleUntil(() -> coupons.getAdapter().getItemCount() == 3 && item(coupons, 1) != null);
        click(item(coupons, 1));
        // The second coupon opens CouponDetailActivity with coupon_id 50002.
        assertEquals("50002", next(shop, CouponDetailActivity.class).getStringExtra("coupon_id"));

        // Tab 1 holds the goods, and picking category 1 narrows them to one item and its price.
        tab(shop, 1);
        RecyclerView goods = shop.findViewById(R.id.rvCommodity);
        idleUntil(() -> texts(goods).containsAll(List.of("招牌牛肉面", "加肉加蛋牛肉面")));
        click(item(shop.findViewById(R.id.rvClassify), 1));
        idleUntil(() -> texts(goods).equals(List.of("凉拌小菜", "¥ 6")));
        click(item(goods, 0));
        CommodityDetailActivity product = follow(shop, CommodityDetailActivity.class);
        idleUntil(() -> texts(product).containsAll(List.of("凉拌小菜", "每日现拌。", "¥ 6.00")));
        ViewPager images = (ViewPager) ((ViewGroup) product.findViewById(R.id.banner)).getChildAt(0);
        // The product's image pager has exactly one page.
        assertEquals(1, images.getAdapter().getCount());

        // Shop 30003 is opened directly through its shop_id extra to check how its discount is
        // shown.
        ShopDetailsActivity mall = launch(ShopDetailsActivity.class, new Intent().putExtra("shop_id", "30003"));
        idleUntil(() -> texts(mall).contains("到店消费7.8折")); // 0.78, not 7.800000000000001
    }

    @Test
    public void reviewsTabShowsStarsAndPhotosAndLoadsTheNextPage() {
        ShopDetailsActivity shop = openTopShop();
        tab(shop, 2);
        RecyclerView reviews = shop.findViewById(R.id.rvEvaluation);
        // The first page holds 20 reviews, and the first review shows a second photo.
        idleUntil(() -> reviews.getAdapter().getItemCount() == 20 && item(reviews, 0) != null);
        assertEquals(View.VISIBLE, item(reviews, 0).findViewById(R.id.imgPhoto2).getVisibility());

        // The list's parent is cast to the SmartRefreshLayout around it, and one load brings the
        // count to 22.
        loadMore((SmartRefreshLayout) reviews.getParent());
        idleUntil(() -> reviews.getAdapter().getItemCount() == 22);
        loadMore((SmartRefreshLayout) reviews.getParent()); // past the end: the reviews stay shown
        idleUntil(() -> "暂无更多".equals(toast()));
        assertTrue(reviews.isShown());
        assertEquals(22, reviews.getAdapter().getItemCount());
    }

    @Test
    public void collectedShopsShowTheirAddressAndOpenTheShop() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMine));
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.tvCollect));
        MyCollectActivity mine = follow(main, MyCollectActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Each collected shop shows its name and full address, and row 1 opens shop 30001.
        idleUntil(() -> texts(list).containsAll(List.of("滨河假日酒店", "兰州市城关区城关区滨河东路66号",
                "老兰州牛肉面馆", "兰州市城关区城关区张掖路88号")));
        click(item(list, 1));
        assertEquals("30001", next(mine, ShopDetailsActivity.class).getStringExtra("shop_id"));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity openMall() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMall));
        // Both a mall text and a laid-out first featured row are awaited, so callers can click
        // item(rvTabShop, 0) without getting null.
        idleUntil(() -> texts(main).contains("老兰州牛肉面馆") && item(main.findViewById(R.id.rvTabShop), 0) != null);
        return main;
    }

    /** The first featured shop of the mall home, opened by its row. */
    private static ShopDetailsActivity openTopShop() {
        MainActivity main = openMall();
        click(item(main.findViewById(R.id.rvTabShop), 0));
        ShopDetailsActivity shop = follow(main, ShopDetailsActivity.class);
        // The shop's phone number appearing marks its details as loaded.
        idleUntil(() -> texts(shop).contains("0931-8800001"));
        return shop;
    }

    /** Names of the logged-in user's collected shops, as the server lists them. */
    private static List<String> collected() {
        MyCollectActivity mine = launch(MyCollectActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Waits until the last adapter position has a bound holder, since item() is null for rows
        // not laid out, and the loop then reads each row's tvShopName in adapter order.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && item(list, list.getAdapter().getItemCount() - 1) != null);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(list, i).findViewById(R.id.tvShopName)).getText().toString());
        }
        return names;
    }

    /**
     * Only the activity's top-level fragments are searched, unlike FeedBase.fragment, and a
     * missing one fails the test at once instead of returning null.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, and
        // item passes that null on so callers can wait on it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Unlike FeedBase.next, this only asserts which class was started and returns the intent for
     * its extras, without opening the screen.
     */
    private static Intent next(android.app.Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void choose(ClassifyActivity classify, int header, int position) {
        click(classify.findViewById(header));
        ListView options = classify.findViewById(R.id.lvTab);
        // With a null view, performItemClick passes the position as both position and id to the
        // list's listener, and the idle then runs the work that listener posts.
        options.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Pulls up at the bottom of the list. */
    private static void loadMore(SmartRefreshLayout refresh) {
        // autoLoadMore plays the pull-up before calling the load-more listener, and two seconds of
        // looper time let that finish.
        refresh.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void tab(ShopDetailsActivity shop, int index) {
        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Idling after the selection runs the tab change's posted work before the caller looks for
        // that tab's list.
        ShadowLooper.idleMainLooper();
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared as R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static View navi() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the navigation chooser, and its decor view is the root that
        // withText searches.
        assertTrue(dialog instanceof NaviWaysDialog);
        return dialog.getWindow().getDecorView();
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first TextView whose text exactly equals the given
        // string, or null when nothing under root matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
