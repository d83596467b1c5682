/*
 * Drives the video player opened from an author's works list: each test reaches
 * VideoPlayDetailActivity through playWorks, which goes from the first page of the home feed to
 * that author's page and taps the second work. The tests then use the player's pager, its follow
 * and comment controls, and its report flow. Results are checked on screen, through FeedBase.get
 * against the server, and in the requests HijuServer records. FeedBase destroys every activity a
 * test opens, so this chain of screens does not carry into the next test.
 */
package com.melvalia.hiju;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.activity.VideoReportActivity;
import com.melvalia.hiju.fragment.UserWorkFragment;
import com.melvalia.hiju.server.HijuServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedPlayListTest extends FeedBase {

    /** The works of the first video's author, played from the second one, as the user page starts it. */
    private VideoPlayDetailActivity playWorks() {
        // home() returns only once the feed has a child, so page(feed(main)) below has a first
        // page whose avatar can be tapped.
        MainActivity main = home();
        click(page(feed(main)).findViewById(R.id.imgUserHead));
        UserDetailActivity user = next(main, UserDetailActivity.class);
        // The works fragment is attached only after the user page loads, so the lookup is repeated
        // until it is non-null, and the RecyclerView is fetched only after that.
        idleUntil(() -> fragment(user, UserWorkFragment.class) != null);
        RecyclerView works = fragment(user, UserWorkFragment.class).getView().findViewById(R.id.rvVideo);
        // More than two rows are awaited so that the child at index 1, the second work, exists
        // before it is clicked.
        idleUntil(() -> works.getChildCount() > 2);
        click(works.getChildAt(1));
        // next throws an AssertionError unless the last started activity is
        // VideoPlayDetailActivity, and then opens it with that same intent.
        return next(user, VideoPlayDetailActivity.class);
    }

    @Test
    public void swipingChangesThePlayingVideo() {
        VideoPlayDetailActivity play = playWorks();
        RecyclerView pager = play.findViewById(R.id.recycler_view);
        // settle gives the pager three seconds of main-looper time to lay out and start playback
        // before the player state is read.
        settle();
        VideoView player = find(page(pager), VideoView.class);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        // The page's texts are captured as one string so the later comparison can tell that a
        // different work is shown after the swipe.
        String shown = texts(page(pager)).toString();

        swipe(pager, 2);
        // page() takes child 0, so after swiping to position 2 that child's adapter position must
        // be 2.
        assertEquals(2, pager.getChildAdapterPosition(page(pager)));
        assertTrue(!shown.equals(texts(page(pager)).toString()));
        // The identity check requires the same VideoView instance to be on the new page and
        // playing, so the player is moved to the page rather than a second one being made.
        assertTrue(find(page(pager), VideoView.class) == player && player.isPlaying());
    }

    @Test
    public void followAndCommentFromThePlayList() {
        // This account starts without following author 10003, so the follow icon is visible and
        // the server's follow list can change.
        login("13800000005", PASSWORD);
        VideoPlayDetailActivity play = playWorks();
        RecyclerView pager = play.findViewById(R.id.recycler_view);
        settle();
        View page = page(pager);
        View follow = page.findViewById(R.id.imgAddFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        click(follow);
        // The icon hides once the follow request returns, and only then is 10003 expected in the
        // follow list of 10005.
        idleUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(follows("10005").contains("10003"));

        TextView count = page.findViewById(R.id.tvComment);
        // The count is read before sending so the assertion below can expect exactly one more: for
        // example, 5 before means 6 after.
        String before = count.getText().toString();
        click(count);
        settle();
        View sheet = play.findViewById(R.id.bottom_sheet_main);
        type(play, R.id.etCommentContent, "老水车还在转");
        click(sheet.findViewById(R.id.tvSend));
        RecyclerView rows = sheet.findViewById(R.id.rvComment);
        // The new comment is expected as the first row, so both a row and its text are awaited
        // before the count is compared.
        idleUntil(() -> rows.getChildCount() > 0 && texts(rows.getChildAt(0)).contains("老水车还在转"));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));

        server.reset(); // the session expires: loading more and sending end, and the send asks to log in
        // The activity's private progress dialog is read by reflection so the test can check that
        // it is dismissed after each failing request.
        Dialog loading = (Dialog) field(play, VideoPlayDetailActivity.class, "lsProgressDialog");
        SmartRefreshLayout more = sheet.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        idleUntil(() -> !loading.isShowing() && !more.isLoading());
        type(play, R.id.etCommentContent, "再来一条");
        click(sheet.findViewById(R.id.tvSend));
        // The activity finishing is what shows that the failed send handed the user on, and next
        // then asserts that the started activity is LoginActivity.
        idleUntil(() -> !loading.isShowing() && play.isFinishing());
        next(play, LoginActivity.class);
    }

    @Test
    public void reportFromThePlayListNamesTheVideo() {
        login(USER_PHONE, PASSWORD);
        VideoPlayDetailActivity play = playWorks();
        settle();
        // The playing page's share button opens the popup, and popup() returns the content view of
        // the application's latest PopupWindow.
        click(page(play.findViewById(R.id.recycler_view)).findViewById(R.id.tvShare));
        click(popup().findViewById(R.id.tvReport));
        VideoReportActivity report = next(play, VideoReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rvReport);
        // All five report reasons are awaited before the first is tapped, which opens the
        // AlertDialog holding the text field.
        idleUntil(() -> reasons.getChildCount() == 5);
        click(reasons.getChildAt(0));
        AlertDialog input = (AlertDialog) dialog();
        ((EditText) shadowOf(input).getView()).setText("低俗");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(report::isFinishing);
        // A toPid starting with 200 is in the range of video pids such as 20001, not user pids
        // such as 10003, so the report names the video.
        assertTrue(HijuServer.received("reports").get(0).get("toPid").startsWith("200"));
    }
}
