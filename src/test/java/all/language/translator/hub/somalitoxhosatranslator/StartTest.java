/*
 * Checks the app's start: the launcher intent names SplashActivity, the splash starts MainActivity
 * and finishes, and each of the main screen's five buttons starts its own screen. The second test
 * runs the splash at an older SDK level, rotates it and expects a single start of the main screen.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensSplashThenMainWhoseButtonsOpenEachScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so Back from the main screen does not lead to it.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // buttons and screens are parallel arrays: the i-th click must start the i-th activity,
        // and getNextStartedActivity consumes each intent, so each check sees only its own click.
        int[] buttons = {R.id.text_translate, R.id.voice_translate, R.id.camera_translate, R.id.image_translate, R.id.privacy_policy};
        Class<?>[] screens = {TextTranslateActivity.class, VoiceTranslateActivity.class, CameraTranslateActivity.class, ImageTranslateActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Below API 31 the splash waits five seconds; turning the device then opens the main screen once. */
    @Test
    public void rotatingTheSplashOnAnOlderOsOpensTheMainScreenOnce() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so ReflectionHelpers rewrites it to 30; finally puts
        // the real level back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            // recreate destroys and rebuilds the splash as a rotation does, so a timer left by the
            // first instance must not open the main screen a second time.
            Robolectric.buildActivity(SplashActivity.class).setup().recreate();
            // Five seconds of looper time let the delayed start fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Read from the application instead of one activity, so starts from both the destroyed and
        // the rebuilt splash are counted.
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // No second intent is queued, so the main screen was started exactly once.
        assertNull(app.getNextStartedActivity());
    }
}
