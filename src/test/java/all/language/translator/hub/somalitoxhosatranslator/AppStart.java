/*
 * Runs the app's launch sequence and saves a picture of the main screen it reaches. The launcher
 * intent builds SplashActivity, the intent the splash starts is given to MainActivity, pending
 * main-looper work is run, and the window's decor view is drawn into a bitmap and written as a PNG
 * file.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the launcher's intent opens SplashActivity,
 * which hands over to MainActivity; the main screen is drawn to target/main-screen.png. Not part
 * of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric resolves this from the manifest, so the test begins at whichever activity
        // the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Under Robolectric the splash's start is only recorded by its shadow; the recorded intent
        // is passed on by hand to build the next screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs anything posted while the screens started, so the drawing includes it.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launch.getComponent().getShortClassName() + " -> "
                + next.getComponent().getShortClassName() + "; main screen: " + png.getAbsolutePath());
    }
}
