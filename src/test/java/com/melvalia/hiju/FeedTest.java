/*
 * Runs the home screen's recommended and following feeds from end to end: playback and paging,
 * refresh, watch-time reporting through HiPlusService, likes, follows and the comment sheet, both
 * logged in and logged out. Each test starts from FeedBase.home() and acts on page(feed), the
 * first shown video, pid 20001. Changes are confirmed on screen, in toasts, and with FeedBase.get
 * or HijuServer on the server side. The last test resets the server partway through, so the
 * requests after that fail as an expired login.
 */
package com.melvalia.hiju;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.fragment.VideoFollowFragment;
import com.melvalia.hiju.server.HijuServer;
import com.melvalia.hiju.service.HiPlusService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends FeedBase {

    @Test
    public void recommendedFeedPlaysPagesRefreshesAndReportsWatchTime() throws Exception {
        login(USER_PHONE, PASSWORD);
        MainActivity main = home();
        // service() creates HiPlusService from the intent MainActivity sent, so watch time can be
        // reported when the user leaves the feed.
        service(main, HiPlusService.class);
        RecyclerView feed = feed(main);
        // The first page's texts in layout order include its counts, with 3 likes and 22 comments,
        // followed by the place, the author and the title.
        assertEquals(Arrays.asList("3", "22", "12", "兰州市城关区中山桥", "赵一鸣", "黄河边的日落，太美了"), texts(page(feed)));
        assertEquals(VideoView.STATE_PLAYING, find(page(feed), VideoView.class).getCurrentPlayState());

        // Wall-clock time is slept, not looper time, so that at least 3 seconds can be counted for
        // 20001 before the mall tab takes the user off the feed.
        Thread.sleep(3100);
        click(main.findViewById(R.id.layoutMall));
        // The wait ends once HijuServer has recorded 3 or more watched seconds for video 20001.
        idleUntil(() -> HijuServer.lookSeconds("20001") >= 3);
        click(main.findViewById(R.id.layoutHome));

        swipe(feed, 1);
        assertTrue(texts(page(feed)).contains("第一次吃正宗的牛肉面"));
        assertEquals(VideoView.STATE_PLAYING, find(page(feed), VideoView.class).getCurrentPlayState());
        swipe(feed, 19);
        // Swiping to position 19, the last of the first 20, loads the next page, bringing the
        // adapter to 24 items.
        idleUntil(() -> feed.getAdapter().getItemCount() == 24);
        swipe(feed, 23); // the refresh below shortens the list under the rows shown

        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        // After the refresh the adapter holds only the first 20 items again, and the refreshing
        // state has ended.
        idleUntil(() -> feed.getAdapter().getItemCount() == 20 && !refresh.isRefreshing());
    }

    @Test
    public void followingFeedAsksToLogInThenShowsFollowedAuthorsOnly() {
        MainActivity main = home();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The TabLayout's child 0 is its strip of tab views, and child 1 of that strip is the
        // following tab.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        View followFeed = fragment(main, VideoFollowFragment.class).getView();
        // Logged out, the following fragment shows a login prompt and button instead of videos.
        assertTrue(texts(followFeed).containsAll(Arrays.asList("请登录", "去登录")));

        click(find(followFeed, Button.class));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.etPhone, USER_PHONE);
        type(login, R.id.etPwd, PASSWORD);
        click(login.findViewById(R.id.tvLogin));
        idleUntil(login::isFinishing);
        // back() resumes MainActivity as a return from the login screen would, after which the
        // fragment offers a refresh button.
        back(main);
        assertTrue(texts(followFeed).contains("刷新"));
        click(find(followFeed, Button.class));
        RecyclerView list = followFeed.findViewById(R.id.recycler_view);
        // 10001 follows 10002 and 10003: their 15 videos of the 24
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        assertTrue(texts(list).contains("赵一鸣"));
        // the tab is shown as the videos come in: the first one plays
        assertEquals(VideoView.STATE_PLAYING, find(page(list), VideoView.class).getCurrentPlayState());
    }

    @Test
    public void likeChangesCountIconAndServer() {
        login(USER_PHONE, PASSWORD);
        View page = page(feed(home()));
        ImageView like = page.findViewById(R.id.imgCollect);
        TextView count = page.findViewById(R.id.tvCollect);
        // Video 20001 starts liked by this user at count 3, so the first click unlikes it,
        // bringing the count to 2 with the plain icon.
        assertEquals(R.mipmap.icon_like_p, shadowOf(like.getDrawable()).getCreatedFromResId());

        click(like);
        idleUntil(() -> "2".equals(count.getText().toString()));
        assertEquals(R.mipmap.icon_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        // The server's like count for 20001 must match the 2 now shown.
        assertEquals(2, get("home/homeInfo/findVideoInfo?videoPid=20001").getAsJsonObject("videoInfo")
                .get("videoLikeNum").getAsInt());
        click(like);
        // A second click likes the video again, returning the count to 3.
        idleUntil(() -> "3".equals(count.getText().toString()));
    }

    @Test
    public void followAuthorFromFeed() {
        login("13800000005", PASSWORD);
        View follow = page(feed(home())).findViewById(R.id.imgAddFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The server confirms that this account does not yet follow author 10003 before the click.
        assertFalse(follows("10005").contains("10003"));

        click(follow);
        idleUntil(() -> follow.getVisibility() == View.GONE);
        assertEquals("关注成功", toast());
        assertTrue(follows("10005").contains("10003"));
    }

    @Test
    public void commentsPageSendAndLike() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = home();
        View page = page(feed(main));
        click(page.findViewById(R.id.tvComment));
        settle();
        View sheet = main.findViewById(R.id.bottom_sheet_main);
        TextView total = sheet.findViewById(R.id.tvCommentCount);
        // The sheet first reports 20 comments, and onLoadMore, read by reflection from the layout,
        // loads the next page, after which the label reads 22.
        idleUntil(() -> "共20条评论".equals(total.getText().toString()));
        SmartRefreshLayout more = sheet.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) field(more, SmartRefreshLayout.class, "mLoadMoreListener")).onLoadMore(more);
        idleUntil(() -> "共22条评论".equals(total.getText().toString()));

        type(main, R.id.etCommentContent, "中山桥的晚霞真好看");
        click(sheet.findViewById(R.id.tvSend));
        RecyclerView rows = sheet.findViewById(R.id.rvComment);
        // After the send, the label is back at 20 and the new comment is the first row, while the
        // feed page's own count goes from 22 to 23.
        idleUntil(() -> "共20条评论".equals(total.getText().toString()) && rows.getChildCount() > 0
                && texts(rows.getChildAt(0)).contains("中山桥的晚霞真好看"));
        assertEquals("23", ((TextView) page.findViewById(R.id.tvComment)).getText().toString());

        View first = rows.getChildAt(0);
        click(first.findViewById(R.id.imgZan));
        // Liking the new comment sets its count to 1, and the server's newest comment (pageSize=1)
        // must then be this one with likeNum 1.
        idleUntil(() -> "1".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString()));
        String served = get("home/homeInfo/commentList?videoPid=20001&pageSize=1").toString();
        assertTrue(served.contains("中山桥的晚霞真好看") && served.contains("\"likeNum\":1"));
    }

    /** Following from the user page that the feed opened changes no comment count. */
    @Test
    public void followFromUserPageKeepsCommentCounts() {
        login("13800000005", PASSWORD);
        MainActivity main = home();
        View page = page(feed(main));
        click(page.findViewById(R.id.imgUserHead));
        UserDetailActivity user = next(main, UserDetailActivity.class);
        TextView follow = user.findViewById(R.id.tvFollow);
        // The label is filled from the server, and waiting for the not-followed text ensures that
        // the click follows rather than unfollows.
        idleUntil(() -> "关注".equals(follow.getText().toString()));

        click(follow);
        idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows("10005").contains("10003"));
        // The feed page still shows 22, the count it had before the user page opened.
        assertEquals("22", ((TextView) page.findViewById(R.id.tvComment)).getText().toString());
    }

    @Test
    public void loggedOutLikeFollowAndWatchTimeAskToLogIn() {
        MainActivity main = home();
        View page = page(feed(main));
        click(page.findViewById(R.id.imgCollect));
        // Logged out, the like and the follow only show a toast, and the unchanged like count of 3
        // is checked at the end.
        assertEquals("请先登录", toast());
        click(page.findViewById(R.id.imgAddFollow));
        assertEquals("请先登录", toast());
        click(page.findViewById(R.id.tvComment));
        settle();
        TextView total = main.findViewById(R.id.tvCommentCount);
        idleUntil(() -> "共20条评论".equals(total.getText().toString()));
        type(main, R.id.etCommentContent, "中山桥的晚霞真好看");
        click(main.findViewById(R.id.tvSend)); // only the login prompt: nothing is sent
        next(main, LoginActivity.class);
        // No request was made, so the private progress dialog read by reflection must not be
        // showing.
        assertFalse(((Dialog) field(main, MainActivity.class, "lsProgressDialog")).isShowing());
        click(main.findViewById(R.id.layoutMall));
        // Leaving the feed while logged out shows this toast instead of reporting watch time.
        assertEquals("您没有登录，不记录观看时长", toast());
        assertEquals("3", ((TextView) page.findViewById(R.id.tvCollect)).getText().toString());
    }

    @Test
    public void shortViewsEmptyCommentsAndExpiredLoginsSendNothing() throws Exception {
        login(USER_PHONE, PASSWORD);
        MainActivity main = home();
        service(main, HiPlusService.class);
        View page = page(feed(main));
        // Only 2 seconds pass before the feed is left, and the assertion below expects no watch
        // time recorded for 20001.
        Thread.sleep(2000);
        click(main.findViewById(R.id.layoutMall));
        click(main.findViewById(R.id.layoutHome));

        click(page.findViewById(R.id.tvComment));
        settle();
        TextView total = main.findViewById(R.id.tvCommentCount);
        idleUntil(() -> "共20条评论".equals(total.getText().toString()));
        // Sending with an empty box shows a toast and sends nothing, so the server still holds 22
        // comments for 20001.
        click(main.findViewById(R.id.tvSend));
        assertEquals("内容不能为空", toast());
        assertEquals(22, get("home/homeInfo/commentList?videoPid=20001&pageSize=50")
                .getAsJsonArray("commentsList").size());
        assertEquals(0, HijuServer.lookSeconds("20001"));

        server.reset();
        // After the reset the login is no longer accepted: the like shows the relogin toast and
        // the count stays at 3.
        click(page.findViewById(R.id.imgCollect));
        idleUntil(() -> "登录失效，请重新登录".equals(toast()));
        assertEquals("3", ((TextView) page.findViewById(R.id.tvCollect)).getText().toString());
        Dialog loading = (Dialog) field(main, MainActivity.class, "lsProgressDialog");
        SmartRefreshLayout more = main.findViewById(R.id.refreshLayout);
        more.autoLoadMore(); // expired: loading more ends
        idleUntil(() -> !loading.isShowing() && !more.isLoading());
        type(main, R.id.etCommentContent, "中山桥的晚霞真好看");
        click(main.findViewById(R.id.tvSend)); // expired: the send ends and asks to log in
        // Only the dialog's dismissal is awaited, and next then asserts that LoginActivity was
        // started.
        idleUntil(() -> !loading.isShowing());
        next(main, LoginActivity.class);
    }
}
