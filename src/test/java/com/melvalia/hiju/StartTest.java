/*
 * Robolectric test of first start: SplashActivity shows the agreement popup and starts nothing
 * until tvSubmit is tapped; then MainActivity opens and its feed shows a known author and caption.
 * A second launch of SplashActivity goes on to MainActivity without the popup being tapped.
 */
package com.melvalia.hiju;

import android.widget.PopupWindow;

import com.melvalia.hiju.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForTheAgreementThenShowsTheFeed() {
        SplashActivity splash = launch(SplashActivity.class);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        click(popup.getContentView().findViewById(R.id.tvSubmit));
        MainActivity main = follow(splash, MainActivity.class);
        idleUntil(() -> texts(main).contains("赵一鸣") && texts(main).contains("黄河边的日落，太美了"));

        SplashActivity again = launch(SplashActivity.class);
        follow(again, MainActivity.class);
    }
}
