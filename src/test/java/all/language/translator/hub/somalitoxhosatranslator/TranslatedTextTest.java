/*
 * Checks that TranslatedText tries the stages in CHAIN in order against TranslationServer, keeps
 * the first usable answer and leaves it in Global.Translatedtext. Every case goes through from(),
 * where LATER's marker replies show which stage a result came from. The cases are each stage
 * answering alone, all failing, the reply shapes each stage reads, and replies that count as no
 * answer.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static stubs.TranslationServer.DICT_CHROME_EX;
import static stubs.TranslationServer.GTX;
import static stubs.TranslationServer.GTX_EXTENDED;
import static stubs.TranslationServer.MYMEMORY;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TranslationServer;

/** Job 14: TranslatedText's fallback chain and the reply shapes each stage parses. */
@RunWith(RobolectricTestRunner.class)
public class TranslatedTextTest {
    private static final String[] CHAIN = {GTX_EXTENDED, GTX, DICT_CHROME_EX, MYMEMORY};
    private static final String WANT = "amanzi iyo ukutya";
    /** Valid replies that tell which later stage answered. */
    private static final Map<String, String> LATER = Map.of(
            GTX, "[[[\"by gtx\",\"x\"]]]",
            DICT_CHROME_EX, "[\"by dict-chrome-ex\"]",
            MYMEMORY, "{\"responseData\":{\"translatedText\":\"by mymemory\"}}");

    @Before
    public void setUp() {
        TranslationServer.start();
        Screens.resetGlobals();
    }

    @After
    public void tearDown() {
        TranslationServer.reset();
    }

    /**
     * Translates "biyo iyo cunto", with an earlier result still in Global.Translatedtext, the stages
     * before {@code stage} failing (all of them for null), {@code stage} sending {@code reply} (its
     * computed reply for null) and the stages after it marked by LATER.
     */
    private static String from(String stage, String reply) {
        // from() runs several times in one test, so the previous call's setup is cleared first.
        TranslationServer.reset();
        // This flips at the chosen stage; with stage null nothing matches and every stage is
        // disabled. For example, with stage GTX, GTX_EXTENDED is disabled, GTX answers, and
        // DICT_CHROME_EX and MYMEMORY give their LATER markers.
        boolean after = false;
        for (String s : CHAIN) {
            if (s.equals(stage)) {
                after = true;
                if (reply != null) {
                    TranslationServer.reply(s, reply);
                }
            } else if (after) {
                TranslationServer.reply(s, LATER.get(s));
            } else {
                TranslationServer.disable(s);
            }
        }
        // A non-empty old value, so an empty result proves the failed chain overwrote it.
        Global.Translatedtext = "earlier";
        // The result is read as soon as the constructor returns, so the whole chain must finish
        // inside it.
        new TranslatedText("biyo+iyo+cunto", "so", "xh");
        return Global.Translatedtext;
    }

    @Test
    public void eachStageAnswersInTurnWhenTheOnesBeforeFail() {
        for (String stage : CHAIN) {
            // A marker reply from a later stage would fail this, so each stage's own answer must
            // be the one used.
            assertEquals(stage, WANT, from(stage, null));
        }
        // All stages disabled, or MYMEMORY sending only an error status after the others failed,
        // both give an empty string.
        assertEquals("", from(null, null));
        assertEquals("", from(MYMEMORY, "{\"responseStatus\":403}"));
    }

    @Test
    public void parsesEachReplyShape() {
        // The trans parts join to WANT and the orig-only entry adds nothing. Of the dict terms the
        // expected text keeps only isiselo and ukudla, not Amanzi or ISISELO, which differ from a
        // translated word or an earlier term only in case.
        String withDict = "{\"sentences\":[{\"trans\":\"amanzi \"},{\"orig\":\"biyo\"},{\"trans\":\"iyo ukutya\"}],"
                + "\"dict\":[{\"terms\":[\"Amanzi\",\"isiselo\"]},{\"terms\":[\"ISISELO\",\"ukudla\"]}]}";
        for (String stage : new String[]{GTX_EXTENDED, GTX, DICT_CHROME_EX}) {
            assertEquals(stage, WANT + "\n\nisiselo\nukudla\n", from(stage, withDict));
        }
        String pieces = "[[[\"amanzi \",\"biyo \"],[\"iyo ukutya\",\"iyo cunto\"]],null,\"so\"";
        for (String stage : new String[]{GTX_EXTENDED, GTX}) {
            // For the nested-array shape, the first element of each pair is joined; the extra
            // trailing element adds one newline.
            assertEquals(stage, WANT, from(stage, pieces + "]"));
            assertEquals(stage, WANT + "\n", from(stage, pieces + ",[[[[[\"biyo\"]]]]]]"));
        }
    }

    @Test
    public void aReplyGivingNothingFallsThroughToTheNextStage() {
        String[] nothing = {"", "[\"\"]", "{\"src\":\"so\"}", "{\"sentences\":[{\"trans\":\"\"}]}", "[[[\"amanzi"};
        // MYMEMORY, the last stage, is left out because it has no later stage to fall to.
        for (int i = 0; i < 3; i++) {
            for (String reply : nothing) {
                assertEquals(CHAIN[i] + " " + reply, "by " + CHAIN[i + 1], from(CHAIN[i], reply));
            }
        }
    }
}
