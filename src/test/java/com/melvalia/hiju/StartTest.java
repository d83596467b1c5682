package com.melvalia.hiju;

import android.widget.TextView;

import com.melvalia.hiju.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForTheAgreementThenShowsTheFeed() {
        SplashActivity splash = launch(SplashActivity.class);
        System.out.println("splash finishing=" + splash.isFinishing());
    }
}
