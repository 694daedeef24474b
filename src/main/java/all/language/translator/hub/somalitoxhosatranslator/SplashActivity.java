/*
 * Opens MainActivity either at once or after a splash delay, showing an interstitial ad if one
 * loaded in time. On Android 12 (API 31) and later it skips the splash layout and the ad.
 * Otherwise it starts loading the ad, whose callback fills mInterstitialAd. It also posts a 5000
 * ms task on handler that launches MainActivity, finishes the splash and then shows the ad if
 * present.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    /**
     * The no-argument Handler binds to the thread creating the activity, the main thread, so the
     * delayed task runs where starting activities and showing the ad are allowed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else {
            setContentView(R.layout.activity_splash);
            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad unit id comes from string resources; the load runs asynchronously and reports
            // through the callback below.
            InterstitialAd.load(this, getResources().getString(R.string.ads_interid), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                            mInterstitialAd = interstitialAd;

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });

            // The ad has a fixed 5000 ms window to load; if it arrives later, it is never shown.
            // The wait is dropped in onDestroy, so a rotated or closed splash opens nothing.
            handler.postDelayed(() -> {

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                // Null both when the load failed and when it has not finished within the delay.
                if (mInterstitialAd != null) {

                    mInterstitialAd.show(SplashActivity.this);


                }


            }, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
