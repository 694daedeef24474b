/*
 * Runs each translator screen against TranslationServer and checks swap, copy, share, clear and
 * the speak buttons. Each screen's turn starts with Screens.resetGlobals, because swapping changes
 * the static Global language fields the next screen would otherwise start from. Speech goes
 * through Robolectric's ShadowTextToSpeech: speak() taps a button and completes the engine's init,
 * then the test reads what was spoken and in which locale.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubs.TranslationServer;

/** Swap, copy/share/clear and speak on each translator screen. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorToolsTest {
    @Before
    public void setUp() {
        // No reply is set here, so every translation comes from the server's own answers, for
        // example "Biyo iyo cunto" to "amanzi iyo ukutya".
        TranslationServer.start();
    }

    @Test
    public void swapTurnsTheDirectionAroundAndTranslatesAgain() {
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Screens.resetGlobals();
            // The speech codes are set so the swap can be checked on all six language fields, not
            // only on the names and codes.
            Global.Sourcespeaklanguagecode = "so-SO";
            Global.Targetspeaklanguagecode = "xh-ZA";
            Activity a = TranslatorUi.open(screen);
            // This is typed but not translated. A target_text of biyo afterwards shows that swap
            // itself translated "amanzi" in the new xh to so direction.
            TranslatorUi.type(a, "amanzi");
            TranslatorUi.tap(a, R.id.swap);
            assertEquals(List.of("Xhosa", "Somali", "xh", "so", "xh-ZA", "so-SO"), List.of(Global.Sourcelanguage, Global.Targetlanguage,
                    Global.Sourcelanguagecode, Global.Targetlanguagecode, Global.Sourcespeaklanguagecode, Global.Targetspeaklanguagecode));
            assertEquals("Xhosa", TranslatorUi.text(a, R.id.source_language));
            assertEquals("Somali", TranslatorUi.text(a, R.id.target_language));
            assertEquals("biyo", TranslatorUi.text(a, R.id.target_text));
        }
    }

    @Test
    public void copySharesAndClearsTheTranslation() {
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Screens.resetGlobals();
            Activity a = TranslatorUi.open(screen);
            ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
            // Emptied first so a clip left by an earlier screen can't pass the check.
            clipboard.clearPrimaryClip();
            TranslatorUi.translate(a, "Biyo iyo cunto");
            TranslatorUi.tap(a, R.id.card_copy);
            assertEquals("amanzi iyo ukutya", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            TranslatorUi.tap(a, R.id.card_share);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the share intent, and that intent's EXTRA_TEXT carries the
            // translation.
            assertEquals("amanzi iyo ukutya", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

            TranslatorUi.tap(a, R.id.card_clear);
            // Joined so one check proves both boxes are empty.
            assertEquals("", TranslatorUi.text(a, R.id.source_text) + TranslatorUi.text(a, R.id.target_text));
        }
    }

    @Test
    public void speaksEachTextInItsSpeechLocale() {
        // Registers Somali and Xhosa as available to the text-to-speech shadow; the unsupported
        // test below registers none.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("so"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("xh"));
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Screens.resetGlobals();
            Activity a = TranslatorUi.open(screen);
            TranslatorUi.translate(a, "Biyo");
            // The source button is checked only on the text screen; on the voice screen the same
            // id starts speech recognition instead, as VoiceTranslateTest shows.
            if (a instanceof TextTranslateActivity) {
                ShadowTextToSpeech source = speak(a, R.id.card_source_speak);
                assertEquals("Biyo", source.getLastSpokenText());
                assertEquals(new Locale("so"), source.getCurrentLanguage());
            }
            ShadowTextToSpeech target = speak(a, R.id.card_target_spear);
            assertEquals("amanzi", target.getLastSpokenText());
            assertEquals(new Locale("xh"), target.getCurrentLanguage());
        }
    }

    @Test
    public void unsupportedSpeechLocaleIsReported() {
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Screens.resetGlobals();
            Activity a = TranslatorUi.open(screen);
            TranslatorUi.translate(a, "Biyo");
            // With no locale registered as available, nothing is spoken and the
            // language_not_supported message must appear.
            assertNull(speak(a, R.id.card_target_spear).getLastSpokenText());
            assertTrue(TranslatorUi.shows(a, R.string.language_not_supported));
        }
    }

    /** Taps a speak button and plays the engine's part: its init succeeds. */
    private static ShadowTextToSpeech speak(Activity a, int button) {
        TranslatorUi.tap(a, button);
        // The last engine created is the one this tap just made.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The screen's own init listener is called here; the spoken text and locale are read only
        // after this call.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }
}
