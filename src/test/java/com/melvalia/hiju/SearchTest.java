/*
 * Robolectric tests of the video and mall search screens. Each test types a word into etContent,
 * sends the keyboard's search action, then waits on the main looper until RecyclerView rows appear
 * before checking row text, the next started activity, toasts and the search history stored
 * through SPTool. The private helpers share one pattern: look a view up by id on the given
 * activity and, for rows, wait until the holder at that adapter position exists, because results
 * land after the search call returns. History is read back under key_video_search_history and
 * key_mall_search_history as lists of SearchHistoryBean whose content field holds the word.
 */
package com.melvalia.hiju;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvalia.hiju.activity.MallSearchActivity;
import com.melvalia.hiju.activity.ShopDetailsActivity;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.activity.VideoSearchActivity;
import com.melvalia.hiju.bean.SearchHistoryBean;
import com.melvalia.hiju.constatns.SPTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * Fires IME_ACTION_SEARCH on the field, as the keyboard's search key would, so the activity's
     * own editor-action handling runs; idling the main looper afterwards runs work posted to the
     * main thread before the caller asserts.
     */
    private static void search(Activity activity, String word) {
        EditText et = activity.findViewById(R.id.etContent);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The second lookup only runs after the wait has seen a holder at that position, so it does
     * not return null for a row that is still loading.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView rv = activity.findViewById(listId);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen, so rows scrolled out of view
     * are included.
     */
    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Reads the list straight from SPTool, so the assertions check what is stored, in stored
     * order, rather than what the screen shows.
     */
    private static List<String> history(String key) {
        List<String> words = new ArrayList<>();
        for (SearchHistoryBean bean : SPTool.getListData(key, SearchHistoryBean.class)) {
            words.add(bean.content);
        }
        return words;
    }

    /**
     * Opens the search the way a user does, from the search icon on MainActivity, and returns the
     * VideoSearchActivity that the tap started.
     */
    private static VideoSearchActivity openVideoSearch() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.imgSearch));
        return follow(main, VideoSearchActivity.class);
    }

    @Test
    public void loggedOutSearchShowsVideosAndUsersThatOpenTheirScreens() {
        VideoSearchActivity search = openVideoSearch();
        search(search, "一鸣");
        // every video of 赵一鸣 (author name matches) and the user himself, with the logged-out "" values sent
        idleUntil(() -> count(search, R.id.rvVideo) == 11 && texts(row(search, R.id.rvUser, 0)).contains("赵一鸣"));
        assertEquals(1, count(search, R.id.rvUser));

        click(row(search, R.id.rvVideo, 2));
        Intent play = shadowOf(search).peekNextStartedActivity();
        // peekNextStartedActivity reads the intent without taking it off the queue, so follow can
        // still pick it up. The player is handed the whole result list of 11 videos under
        // video_bean, not just the tapped one.
        assertEquals(11, ((List<?>) play.getSerializableExtra("video_bean")).size());
        VideoPlayDetailActivity player = follow(search, VideoPlayDetailActivity.class);
        idleUntil(() -> texts(player).contains("羊皮筏子漂流体验"));

        // The search activity was not finished when the player started, so its rows can still be
        // tapped.
        click(row(search, R.id.rvUser, 0));
        UserDetailActivity user = follow(search, UserDetailActivity.class);
        idleUntil(() -> texts(user).contains("赵一鸣"));

        // following asks to log in first
        click(row(search, R.id.rvUser, 0).findViewById(R.id.tvFollow));
        // While logged out, tapping tvFollow only raises the 请先登录 toast.
        assertEquals("请先登录", toast());
    }

    @Test
    public void followAndUnfollowFromTheUserResults() {
        // Logs in before opening search, so tapping follow acts on the user instead of asking to
        // log in.
        login(USER_PHONE, PASSWORD);
        VideoSearchActivity search = openVideoSearch();
        search(search, "陈晓雨");
        // This reference is used only to wait for the first label. Later steps look the row up
        // again each time, because a fresh search rebinds the list.
        TextView follow = row(search, R.id.rvUser, 0).findViewById(R.id.tvFollow);
        idleUntil(() -> "关注".equals(follow.getText().toString()));

        // the list searches again after each change, so the label is the server's follow state
        click(follow);
        idleUntil(() -> "已关注".equals(((TextView) row(search, R.id.rvUser, 0).findViewById(R.id.tvFollow)).getText().toString()));
        assertEquals("关注成功", toast());
        click(row(search, R.id.rvUser, 0).findViewById(R.id.tvFollow));
        idleUntil(() -> "关注".equals(((TextView) row(search, R.id.rvUser, 0).findViewById(R.id.tvFollow)).getText().toString()));
        assertEquals("已取消关注", toast());
    }

    @Test
    public void historyKeepsTwentyNewestLastAndRowsSearchOrGo() {
        // Seeds exactly 20 entries, 词1 to 词20 with the oldest first, which fills the cap that the
        // test checks.
        List<SearchHistoryBean> saved = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.content = "词" + i;
            saved.add(bean);
        }
        SPTool.setListData("key_video_search_history", saved);

        VideoSearchActivity search = openVideoSearch();
        // Whitespace-only input is rejected with a toast and not stored; the size check of 20
        // below relies on that.
        search(search, "  ");
        assertEquals("搜索内容不能为空", toast());
        // Trace: the 20 stored words plus the new 词20 make 21, so 词1 drops. That leaves 词2 at
        // index 0, the old 词20 at 18 and the new 词20 at 19.
        search(search, "词20");
        // a repeated word is kept, the newest goes last and the oldest drops out at 21
        List<String> words = history("key_video_search_history");
        assertEquals(20, words.size());
        assertEquals("词2", words.get(0));
        assertEquals("词20", words.get(18));
        assertEquals("词20", words.get(19));
        // Finishing here means the next openVideoSearch gets a new instance that has to show the
        // stored history.
        search.finish();

        VideoSearchActivity again = openVideoSearch();
        // All 20 stored words are rows as soon as the screen opens, before any search.
        assertEquals(20, count(again, R.id.rvHistory));
        // Closing row 0 (词2) removes it from storage as well, so 词3 becomes the first entry and 19
        // remain.
        click(row(again, R.id.rvHistory, 0).findViewById(R.id.imgClose));
        assertEquals("词3", history("key_video_search_history").get(0));
        assertEquals(19, count(again, R.id.rvHistory));

        // a history row searches again without a new entry
        click(row(again, R.id.rvHistory, 0).findViewById(R.id.tvName));
        // Tapping the word fills etContent and swaps the history list for the result pager.
        assertEquals("词3", ((EditText) again.findViewById(R.id.etContent)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rvHistory).getVisibility());
        assertEquals(19, history("key_video_search_history").size());
    }

    @Test
    public void shopSearchFromMallListsShopsAndKeepsItsHistory() {
        MainActivity main = launch(MainActivity.class);
        // The search bar is reached through the mall tab, so the mall tab is opened first.
        click(main.findViewById(R.id.layoutMall));
        click(main.findViewById(R.id.layoutSearch));
        MallSearchActivity search = follow(main, MallSearchActivity.class);
        search(search, "影");
        idleUntil(() -> texts(row(search, R.id.rvMallSearch, 0)).contains("星光影城"));
        // Two shops match 影, and 星光影城 is in row 0.
        assertEquals(2, count(search, R.id.rvMallSearch));
        click(row(search, R.id.rvMallSearch, 0));
        ShopDetailsActivity shop = follow(search, ShopDetailsActivity.class);
        // The shop screen shows the address of the shop in the tapped row.
        idleUntil(() -> texts(shop).contains("城关区庆阳路150号"));
        search.finish();

        click(main.findViewById(R.id.layoutSearch));
        MallSearchActivity again = follow(main, MallSearchActivity.class);
        // The word from the finished search is now the first history row.
        assertEquals("影", ((TextView) row(again, R.id.rvHistory, 0).findViewById(R.id.tvName)).getText().toString());
        click(row(again, R.id.rvHistory, 0).findViewById(R.id.tvName));
        idleUntil(() -> texts(row(again, R.id.rvMallSearch, 0)).contains("星光影城"));
        // Searching from the history row does not store 影 a second time, so the count stays at 1.
        assertEquals(1, history("key_mall_search_history").size());

        // Launched directly instead of from the mall, it still shows the same stored history, and
        // closing its only row empties it.
        MallSearchActivity third = launch(MallSearchActivity.class);
        click(row(third, R.id.rvHistory, 0).findViewById(R.id.imgClose));
        assertTrue(history("key_mall_search_history").isEmpty());
    }
}
