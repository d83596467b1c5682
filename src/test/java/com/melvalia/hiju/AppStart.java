/*
 * Drives the app from its splash screen to the main screen against the local HijuServer, accepts
 * the first-run popup and prints the texts each screen shows. Under native graphics it also saves
 * a PNG of the main screen, using AppTestBase's launch, follow and idleUntil to step through the
 * activities.
 */
package com.melvalia.hiju;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.melvalia.hiju.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the launcher on the server stand-in as a launch does,
 * agrees to the first-run popup, prints the main screen's texts and, with native graphics,
 * writes target/main-screen.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("启动页: " + texts(popup.getContentView()));
        click(popup.getContentView().findViewById(R.id.tvSubmit));
        MainActivity main = follow(splash, MainActivity.class);
        // More than ten shown texts is taken as the sign that the main screen's data has arrived
        // from the server.
        idleUntil(() -> texts(main).size() > 10);
        System.out.println("首页: " + texts(main));
        // Only Robolectric's native graphics mode renders real pixels, so the screenshot is
        // skipped in any other mode.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("截图: target/main-screen.png");
        }
    }
}
