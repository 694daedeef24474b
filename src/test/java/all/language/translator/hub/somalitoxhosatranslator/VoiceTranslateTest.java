/*
 * Checks the voice screen. Its source speak button asks the system recognizer for speech in
 * Global.Sourcespeaklanguagecode, the first recognized result fills the source box and is
 * translated, and swap with a blank-only box asks for text.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateTest {
    @Before
    public void setUp() {
        TranslationServer.start();
        Screens.resetGlobals();
    }

    @Test
    public void recognizedSpeechFillsTheBoxAndIsTranslated() {
        Global.Sourcespeaklanguagecode = "so-SO";
        VoiceTranslateActivity a = TranslatorUi.open(VoiceTranslateActivity.class);
        TranslatorUi.tap(a, R.id.card_source_speak);
        // The recognizer is started for a result, and its intent is reused below to deliver the
        // answer.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("so-SO", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Biyo iyo cunto", "Biyo"))));
        assertEquals("Biyo iyo cunto", TranslatorUi.text(a, R.id.source_text));
        TranslatorUi.tap(a, R.id.translate);
        assertEquals("amanzi iyo ukutya", TranslatorUi.text(a, R.id.target_text));
    }

    @Test
    public void swapWithOnlySpacesAsksForText() {
        VoiceTranslateActivity a = TranslatorUi.open(VoiceTranslateActivity.class);
        // Spaces only: the screen must treat this as empty and show the enter_text message rather
        // than swap.
        TranslatorUi.type(a, "   ");
        TranslatorUi.tap(a, R.id.swap);
        assertTrue(TranslatorUi.shows(a, R.string.enter_text));
    }
}
