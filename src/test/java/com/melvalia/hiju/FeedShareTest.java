/*
 * Exercises three actions of the home feed's share popup: sharing to moments, which falls back to
 * saving the video into the gallery; the report flow; and the boost screen, with its price options
 * and pay page. Each test opens the popup through sharePopup on the feed's first video, pid 20001.
 * Results are checked in toasts, dialogs, the DCIM folder, the requests HijuServer records, or the
 * PayBean handed to the pay page.
 */
package com.melvalia.hiju;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvalia.hiju.activity.HiPlusActivity;
import com.melvalia.hiju.activity.PayWebViewActivity;
import com.melvalia.hiju.activity.VideoReportActivity;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.server.HijuServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedShareTest extends FeedBase {

    /** Opens the share popup of the feed's first video. */
    private View sharePopup(MainActivity main) {
        // page(feed(main)) is child 0 of the feed, the first video, and popup() then returns the
        // content view of the popup this click shows.
        click(page(feed(main)).findViewById(R.id.tvShare));
        return popup();
    }

    @Test
    public void shareThenDownloadTheVideoIntoTheGallery() {
        // The storage write permission is granted before the feed opens so that the download
        // started by the confirm dialog can write into the gallery folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        View popup = sharePopup(main);
        // The first share option is tapped with no assertion, so the test only needs it not to
        // throw before the moments option is used on the same popup.
        click(popup.findViewById(R.id.tvWechat));

        click(popup.findViewById(R.id.tvMoments));
        AlertDialog ask = (AlertDialog) dialog();
        // The moments option shows a confirm dialog instead of sharing, and only the start of its
        // message is matched.
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("因分享限制"));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "视频下载成功".equals(toast()));
        // Files are filtered by the author's name as prefix, so exactly one match means one
        // download was written under that name.
        File[] saved = new File(FolderManager.getDCIMPath()).listFiles((dir, name) -> name.startsWith("赵一鸣"));
        assertEquals(1, saved.length);
        // A length above zero proves the video's bytes were saved, not just an empty file created.
        assertTrue(saved[0].getName().endsWith(".mp4") && saved[0].length() > 0);
    }

    @Test
    public void reportTheVideoWithAReasonAndText() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = home();
        click(sharePopup(main).findViewById(R.id.tvReport));
        VideoReportActivity report = next(main, VideoReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rvReport);
        idleUntil(() -> reasons.getChildCount() == 5);
        // The title and one reason label are checked so the list is known to hold the server's
        // reasons before one is picked.
        assertTrue(texts(report).containsAll(java.util.Arrays.asList("视频举报", "垃圾广告")));

        // Child 3 is the fourth reason, which is sent as reportTypePid 4, as the joined string
        // below requires.
        click(reasons.getChildAt(3));
        AlertDialog input = (AlertDialog) dialog();
        ((EditText) shadowOf(input).getView()).setText("视频里都是广告");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(report::isFinishing);
        assertEquals("举报成功", toast());
        Map<String, String> sent = HijuServer.received("reports").get(0);
        // The four sent fields are joined into one string so a single assertEquals shows them all:
        // type 1, video pid 20001, reason 4 and the typed text.
        assertEquals("1 20001 4 视频里都是广告", sent.get("toType") + " " + sent.get("toPid") + " "
                + sent.get("reportTypePid") + " " + sent.get("reportContent"));
    }

    @Test
    public void boostTheVideoAndLeaveThePayPageUnpaid() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = home();
        click(sharePopup(main).findViewById(R.id.tvHiAdd));
        HiPlusActivity hi = next(main, HiPlusActivity.class);
        // The video's title is awaited so the screen's options and prices are filled before the
        // price is read.
        idleUntil(() -> texts(hi).contains("黄河边的日落，太美了"));
        TextView price = hi.findViewById(R.id.tvPrise);
        // The first option is selected on open at 20, and tapping the second option changes the
        // shown price to 45.
        assertEquals("20", price.getText().toString());
        click(hi.findViewById(R.id.layoutTwo));
        assertEquals("45", price.getText().toString());

        // a custom amount in thousands: 1000 plays cost 10
        click(hi.findViewById(R.id.layoutCoustom));
        View custom = popup();
        ((EditText) custom.findViewById(R.id.etContent)).setText("2500");
        click(custom.findViewById(R.id.tvSubmit));
        // 2500 is not a multiple of 1000, so it is refused with a toast and no price is set.
        assertEquals("必须是1000的倍数", toast());
        ((EditText) custom.findViewById(R.id.etContent)).setText("30000000000");
        click(custom.findViewById(R.id.tvSubmit));
        assertEquals("数值过大", toast());
        // The oversized amount is refused and leaves the price empty, so the submit right after
        // finds no amount and shows the empty-amount toast.
        assertEquals("", price.getText().toString());
        click(hi.findViewById(R.id.layoutSubmit));
        assertEquals("支付金额不得为空", toast());
        ((EditText) custom.findViewById(R.id.etContent)).setText("3000");
        click(custom.findViewById(R.id.tvSubmit));
        // 3000 plays at 10 per 1000 gives 3000 / 1000 * 10 = 30.
        assertEquals("30", price.getText().toString());

        click(hi.findViewById(R.id.layoutSubmit));
        // The pay page is started for a result, so its intent is taken from
        // getNextStartedActivityForResult and opened with FeedBase.open.
        Intent pay = shadowOf(hi).getNextStartedActivityForResult().intent;
        PayBean bean = (PayBean) pay.getSerializableExtra("pay_bean");
        // total 30, increaseLookNum 3000 and videoId 20001 must match the custom amount and the
        // first video.
        assertEquals("30 3000 20001", bean.total + " " + bean.increaseLookNum + " " + bean.videoId);
        PayWebViewActivity page = open(PayWebViewActivity.class, pay);
        page.onBackPressed();
        // Backing out leaves the order unpaid, and the pay page's result code and intent are
        // handed to the boost screen by receiveResult as the system would deliver them.
        shadowOf(hi).receiveResult(pay, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("嗨+ 失败，请稍后再试！", shadowOf((AlertDialog) dialog()).getMessage().toString());

        // a server with one pay option: only that option is offered
        HijuServer.keepHiOptions(1);
        // A copy of the first screen's intent opens a second boost screen for the same video, now
        // loaded with a single option.
        HiPlusActivity one = open(HiPlusActivity.class, new Intent(hi.getIntent()));
        idleUntil(() -> "20".equals(((TextView) one.findViewById(R.id.tvPrise)).getText().toString()));
        // isShown is false for hidden views, so neither the second option nor the custom one is
        // offered.
        assertFalse(one.findViewById(R.id.layoutTwo).isShown() || one.findViewById(R.id.layoutCoustom).isShown());
    }
}
