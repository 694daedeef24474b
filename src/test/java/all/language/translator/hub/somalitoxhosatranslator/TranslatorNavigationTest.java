/*
 * Opens each screen in TranslatorUi.TRANSLATORS and checks where Back, Up and the history menu
 * item lead. It also checks that the top banner was loaded and that AdsConstant's static counter
 * paces interstitials: one tap reaches count_load_ads, the next logs open_inapp and loads an ad,
 * and a tap at count_total shows it and resets the counter. Screens.resetGlobals runs before each
 * test because this counter lives in static fields.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back, Up and the history menu; banner and interstitial pacing, on each translator screen. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorNavigationTest {
    @Before
    public void setUp() {
        Screens.resetGlobals();
    }

    @Test
    public void backAndUpGoToMainAndTheMenuOpensHistory() {
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Activity a = TranslatorUi.open(screen);
            a.onBackPressed();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // one started by the action just before it.
            assertClearsTopTo(MainActivity.class, shadowOf(a).getNextStartedActivity());
            shadowOf(a).clickMenuItem(android.R.id.home);
            assertClearsTopTo(MainActivity.class, shadowOf(a).getNextStartedActivity());
            shadowOf(a).clickMenuItem(R.id.action_history);
            assertEquals(TextHistoryListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannerLoadsAndTheCounterPreloadsThenShowsAnInterstitial() throws Exception {
        // getInstance ignores its context and returns one shared object, so loggedEvents gathers
        // events from every screen and is cleared for each.
        List<String> events = FirebaseAnalytics.getInstance(null).loggedEvents;
        for (Class<? extends Activity> screen : TranslatorUi.TRANSLATORS) {
            Activity a = TranslatorUi.open(screen);
            assertTrue(((AdView) ((ViewGroup) a.findViewById(R.id.ad_top_view_container)).getChildAt(0)).isLoaded());

            events.clear();
            // One increment short of count_load_ads. The first tap should lift count_start exactly
            // to it without logging; the second should log open_inapp and load an interstitial.
            AdsConstant.count_start = AdsConstant.count_load_ads - AdsConstant.count_increment;
            TranslatorUi.tap(a, R.id.card_clear);
            assertEquals(AdsConstant.count_load_ads, AdsConstant.count_start);
            assertEquals(List.of(), events);
            TranslatorUi.tap(a, R.id.card_clear);
            assertEquals(List.of("open_inapp"), events);
            // InterstitialAd.load posts its callback to the main looper, which tap() runs, so the
            // field is already set when read here.
            InterstitialAd ad = (InterstitialAd) screen.getDeclaredField("mInterstitialAd").get(a);
            assertNotNull(ad);

            boolean[] shown = {false};
            // This replaces the screen's callback. InterstitialAd.show() calls it synchronously,
            // with a dismiss unless failToShow is set.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    shown[0] = true;
                }
            });
            // At count_total the next tap shows the ad, and count_start must fall back to
            // count_reset.
            AdsConstant.count_start = AdsConstant.count_total;
            TranslatorUi.tap(a, R.id.card_clear);
            assertTrue(shown[0]);
            assertEquals(AdsConstant.count_reset, AdsConstant.count_start);
        }
    }

    private static void assertClearsTopTo(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Only the CLEAR_TOP bit is required; other flags may be set too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
