package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helpers: the app's shared state back at its start values, and waiting for worker threads. */
final class Screens {
    private Screens() {
    }

    static void resetGlobals() {
        Global.Sourcelanguage = "Somali";
        Global.Targetlanguage = "Xhosa";
        Global.Sourcelanguagecode = Global.Sourcespeaklanguagecode = "so";
        Global.Targetlanguagecode = Global.Targetspeaklanguagecode = "xh";
        Global.Translatedtext = "";
        AdsConstant.count_start = 1;
    }

    /** Runs the main looper until the condition holds, as the app's worker threads post to it. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
