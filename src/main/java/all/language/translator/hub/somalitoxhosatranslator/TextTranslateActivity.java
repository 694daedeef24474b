/*
 * Lets the user type or paste text, translates it on a background thread, shows the result and
 * stores each non-empty result in the SQLite history through SQLiteAdapter. The current language
 * pair lives in static fields on Global (display names, translation codes and speech codes), which
 * swapLanguage exchanges and which the translation, history insert and speech engines all read. A
 * worker thread runs TranslatedText, which leaves its output in Global.Translatedtext, then posts
 * a message to listHandler, which updates the views on the activity's looper. Most user actions
 * also call getAds, which advances a shared counter that decides when an interstitial is preloaded
 * or shown.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import web.InternetConnection;

public class TextTranslateActivity extends AppCompatActivity {
    /**
     * Opened for writing and closed again around each history insert in listHandler, so no
     * connection stays open between translations.
     */
    SQLiteAdapter adp;
    EditText source_text;
    /**
     * Engine for reading the source text aloud; tts1 below reads the target text, and each is
     * rebuilt on every tap.
     */
    private TextToSpeech tts;
    private TextToSpeech tts1;
    Button translate;
    TextView source_language, target_language, target_text;
    CardView card_past, card_source_speak, card_clear, card_target_spear, card_copy, card_share;
    ProgressBar progressBar;
    LinearLayout swap;

    FrameLayout ad_top_view_container;
    /**
     * Stays null until a load succeeds and is set back to null when a load fails, so getAds
     * requests a fresh ad instead of showing when it is null.
     */
    InterstitialAd mInterstitialAd;

    private AdView topadView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseInAppMessaging mInAppMessaging;

    // 0: translation finished, 1: translation failed
    private final Handler listHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {


        // Runs on the looper of the thread that built the activity, so the views may be touched
        // here; requireNonNull throws at construction if that thread has no looper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    // The translation is read from the shared static when the message is handled;
                    // only the source text travels in the message.
                    if (Global.Translatedtext != null && !TextUtils.isEmpty(Global.Translatedtext)) {
                        target_text.setText(Global.Translatedtext);
                        // openToWrite must come before insert, and close follows it.
                        adp.openToWrite();
                        // The stored source is the text that was sent, carried on the message, so
                        // edits made while the request runs do not enter the history pair.
                        adp.insert((String) msg.obj, Global.Translatedtext.trim(), Global.Sourcelanguage, Global.Targetlanguage, Global.Sourcespeaklanguagecode, Global.Targetspeaklanguagecode);
                        adp.close();
                    } else {
                        // An empty result shows the language_not message, and nothing is written
                        // to history.
                        target_text.setText(getResources().getString(R.string.language_not));
                    }
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    target_text.setText(getResources().getString(R.string.language_not));
                    break;
            }
        }
    };

    /**
     * The counter is a static on AdsConstant, so its count carries across calls and activity
     * instances. When it equals count_total it goes back to count_reset and the ad is shown if one
     * is loaded, otherwise one is requested. When it equals count_load_ads, an analytics event is
     * logged, the counter advances and an ad is preloaded, so it is usually ready by the time the
     * total is reached. Any other value only advances the counter.
     */
    private void getAds() {
        if (AdsConstant.count_start == AdsConstant.count_total) {

            AdsConstant.count_start = AdsConstant.count_reset;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(TextTranslateActivity.this);

            } else {
                requestNewInterstitial();
            }

        } else if (AdsConstant.count_start == AdsConstant.count_load_ads) {
            mFirebaseAnalytics.logEvent("open_inapp", new Bundle());

            AdsConstant.count_start = AdsConstant.count_start + AdsConstant.count_increment;
            requestNewInterstitial();
        } else {
            AdsConstant.count_start = AdsConstant.count_start + AdsConstant.count_increment;
        }
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the result is only stored here and is shown by a later getAds
        // call that reaches count_total.
        InterstitialAd.load(this, getResources().getString(R.string.ads_interid), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });


    }


    private void toploadBanner() {
        Bundle extras = new Bundle();
        // The collapsible extra passed to the AdMob adapter requests a banner that collapses
        // toward the top edge.
        extras.putString("collapsible", "top");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();
        topadView.setAdSize(adSize);

        // Start loading the ad in the background.
        topadView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast cuts to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_text_translate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);


        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mInAppMessaging = FirebaseInAppMessaging.getInstance();

        // Enable data collection and allow in-app messages to be shown.
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);
        mInAppMessaging.setMessagesSuppressed(false);

        ad_top_view_container = findViewById(R.id.ad_top_view_container);

        // The AdView is built in code and added to the container before toploadBanner sets its
        // size and unit and starts loading.
        topadView = new AdView(this);
        topadView.setAdUnitId(getApplicationContext().getResources().getString(R.string.ads_bannerid));
        ad_top_view_container.addView(topadView);
        toploadBanner();

        this.adp = new SQLiteAdapter(this);

        progressBar = findViewById(R.id.progressBar);

        source_text = findViewById(R.id.source_text);

        card_source_speak = findViewById(R.id.card_source_speak);
        card_past = findViewById(R.id.card_past);
        card_clear = findViewById(R.id.card_clear);
        card_target_spear = findViewById(R.id.card_target_spear);
        card_copy = findViewById(R.id.card_copy);
        card_share = findViewById(R.id.card_share);

        target_text = findViewById(R.id.target_text);
        source_language = findViewById(R.id.source_language);
        target_language = findViewById(R.id.target_language);

        swap = findViewById(R.id.swap);
        translate = findViewById(R.id.translate);

        // Both panes start empty; the language labels come from Global so they match the pair
        // chosen before this screen opened.
        source_text.setText("");
        target_text.setText("");



        source_language.setText(Global.Sourcelanguage);
        target_language.setText(Global.Targetlanguage);

        // The source is trimmed before both the empty check and the request; an empty input or a
        // missing connection only shows a snackbar. getAds runs whatever the outcome.
        translate.setOnClickListener(view -> {
            if (source_text.getText().toString().trim().length() > 0) {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    TranslateText(source_text.getText().toString().trim());
                } else {
                    Snackbar.make(view, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();

                }
            } else {
                Snackbar.make(view, getString(R.string.enter_text), Snackbar.LENGTH_SHORT).show();

            }


            getAds();
        });

        card_source_speak.setOnClickListener(this::createTextToSpeechForSourceLanguage);

        card_past.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure while reading the clipboard, such as no primary clip or an item without
            // text, is caught by the outer catch and shown as please_copy_text.
            try {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                String pastedText = item.getText().toString();
                // Pasting replaces the whole source text and immediately starts a translation when
                // the pasted text is non-blank.
                source_text.setText(pastedText);

                if (source_text.getText().toString().trim().length() > 0) {
                    if (InternetConnection.checkConnection(getApplicationContext())) {
                        try {
                            TranslateText(source_text.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar.make(view, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar.make(view, getString(R.string.enter_text), Snackbar.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Snackbar.make(view, getString(R.string.please_copy_text), Snackbar.LENGTH_SHORT).show();
            }
            getAds();

        });

        // Clearing empties both panes but leaves the language pair and the history untouched.
        card_clear.setOnClickListener(view -> {
            source_text.setText("");
            target_text.setText("");
            getAds();
        });

        card_target_spear.setOnClickListener(this::createTextToSpeechForTargetLanguage);

        card_copy.setOnClickListener(view -> {
            // Only non-empty target text is copied; otherwise a no_text_copy snackbar is shown.
            if (!target_text.getText().toString().isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("key", target_text.getText().toString());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(view, getString(R.string.text_copied), Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(view, getResources().getString(R.string.no_text_copy), Snackbar.LENGTH_SHORT).show();
            }
            getAds();

        });
        card_share.setOnClickListener(view -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
            // Shares whatever the target pane currently holds, through the system chooser.
            sendIntent.putExtra(Intent.EXTRA_TEXT, target_text.getText().toString());
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
            getAds();

        });

        // Lets long translations scroll inside the target TextView.
        target_text.setMovementMethod(new ScrollingMovementMethod());

        swap.setOnClickListener(view -> {
            Animation startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
            swap.startAnimation(startRotateAnimation);
            // The rotation is only visual; swapLanguage does the exchange and also re-translates
            // the current source text.
            swapLanguage(view);
            getAds();
        });

    }

    private void createTextToSpeechForTargetLanguage(View view) {
        // Builds a new engine on each tap, replacing the field after shutting the earlier one
        // down; the latest one is released in onStop and onDestroy. Speech starts only after init
        // succeeds and the locale is accepted.
        if (tts1 != null) {
            tts1.shutdown();
        }
        tts1 = new TextToSpeech(this, i -> {
            if (i == TextToSpeech.SUCCESS) {
                // The Locale is built from the speech code alone. Only missing data or an
                // unsupported language stop speech; any other result goes on to speak.
                int result = tts1.setLanguage(new Locale(Global.Targetspeaklanguagecode));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Snackbar.make(view, getString(R.string.language_not_supported), Snackbar.LENGTH_SHORT).show();
                    getAds();
                } else {
                    speakTargetLanguage();
                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        });
    }

    private void speakTargetLanguage() {
        String text = this.target_text.getText().toString();
        // The utterance id comes from the activity's hashCode, so both engines use the same id.
        String utteranceId = this.hashCode() + "";
        // QUEUE_FLUSH drops anything still queued on this engine, so a new tap restarts speech
        // instead of appending to it.
        tts1.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        getAds();
    }

    /**
     * Mirrors the target-side method, using the tts field and Global.Sourcespeaklanguagecode. It
     * shuts down the previous engine before building a new one and speaks only after a successful
     * init.
     */
    private void createTextToSpeechForSourceLanguage(View view) {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(new Locale(Global.Sourcespeaklanguagecode));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Snackbar.make(view, getString(R.string.language_not_supported), Snackbar.LENGTH_SHORT).show();

                    getAds();
                } else {
                    speakSourceLanguage();
                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        });
    }

    /**
     * Releases the banner and both speech engines, stopping speech before each shutdown.
     */
    @Override
    public void onDestroy() {
        if (topadView != null) {
            topadView.destroy();
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (tts1 != null) {
            tts1.stop();
            tts1.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Speech ends whenever the activity leaves the screen. The fields keep the shut-down engines,
     * and the next speak tap replaces them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (tts1 != null) {
            tts1.stop();
            tts1.shutdown();
        }
    }

    /**
     * The banner is resumed here and paused in onPause, so it follows the activity's visible
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (topadView != null) {
            topadView.resume();
        }
    }

    @Override
    public void onPause() {

        if (topadView != null) {
            topadView.pause();
        }
        super.onPause();
    }

    private void speakSourceLanguage() {
        // Reads the source box as it is now, untrimmed, not the text last sent for translation.
        String text = this.source_text.getText().toString();
        String utteranceId = this.hashCode() + "";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        getAds();
    }


    /**
     * Each pair is exchanged by concatenating and then splitting by length. With source "Somali"
     * (6) and target "Xhosa" (5), the source becomes "SomaliXhosa" (11). The target becomes
     * substring(0, 11 - 5 = 6), which is "Somali", and the source becomes substring(6), which is
     * "Xhosa". The order of the three lines matters: the first substring uses the old target
     * length and the second uses the new one.
     */
    private void swapLanguage(View view) {

        // Swap the values without a temporary variable by concatenating and splitting
        Global.Sourcelanguage = Global.Sourcelanguage + Global.Targetlanguage;
        Global.Targetlanguage = Global.Sourcelanguage.substring(0, Global.Sourcelanguage.length() - Global.Targetlanguage.length());
        Global.Sourcelanguage = Global.Sourcelanguage.substring(Global.Targetlanguage.length());

        source_language.setText(Global.Sourcelanguage);
        target_language.setText(Global.Targetlanguage);

        // Translation codes and speech codes are swapped the same way, so names, codes and speech
        // locales stay aligned after a swap.
        Global.Sourcelanguagecode = Global.Sourcelanguagecode + Global.Targetlanguagecode;
        Global.Targetlanguagecode = Global.Sourcelanguagecode.substring(0, Global.Sourcelanguagecode.length() - Global.Targetlanguagecode.length());
        Global.Sourcelanguagecode = Global.Sourcelanguagecode.substring(Global.Targetlanguagecode.length());

        Global.Sourcespeaklanguagecode = Global.Sourcespeaklanguagecode + Global.Targetspeaklanguagecode;
        Global.Targetspeaklanguagecode = Global.Sourcespeaklanguagecode.substring(0, Global.Sourcespeaklanguagecode.length() - Global.Targetspeaklanguagecode.length());
        Global.Sourcespeaklanguagecode = Global.Sourcespeaklanguagecode.substring(Global.Targetspeaklanguagecode.length());

        // After a swap, existing source text is translated again in the new direction, under the
        // same blank and connectivity checks as the translate button.
        if (source_text.getText().toString().trim().length() > 0) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                TranslateText(source_text.getText().toString().trim());
            } else {
                Snackbar.make(view, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();
            }

        } else {
            Snackbar.make(view, getString(R.string.enter_text), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }

    /**
     * History and Up both start their activity with CLEAR_TOP and tick the ad counter. The super
     * result is returned for both, as for any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int itemId = item.getItemId();
        if (itemId == R.id.action_history) {
            Intent i = new Intent(this, TextHistoryListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            getAds();
        } else if (itemId == android.R.id.home) {
            Intent ip = new Intent(this, MainActivity.class);
            ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ip);
            getAds();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Back does not call super. It starts MainActivity with CLEAR_TOP, so the default back
     * handling never runs here.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        getAds();
    }


    /**
     * The caller must pass a non-blank string, because charAt(0) throws on an empty one; every
     * caller in this class checks this first. A new thread is started per call, and none is
     * cancelled when another starts.
     */
    private void TranslateText(final String source) {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {

            // Cleared first, so a result left over from an earlier request is not mistaken for
            // this one.
            Global.Translatedtext = "";
            // Only the first character is lowercased. For example, "Hello World" becomes "hello
            // World", which URL-encoding then turns into "hello+World". The history insert still
            // receives the unchanged source through the message.
            String data = Character.toLowerCase(source.charAt(0)) + source.substring(1);

            try {
                data = URLEncoder.encode(data, "UTF-8");
                // Fills Global.Translatedtext with the result
                new TranslatedText(data, Global.Sourcelanguagecode, Global.Targetlanguagecode);
            } catch (Exception e) {
                // After an exception this sends failure, and the length check below still runs on
                // whatever the global holds.
                listHandler.sendMessage(listHandler.obtainMessage(1));
                e.printStackTrace();
            }
            if (Global.Translatedtext.length() > 0) {
                // On success the trimmed source, with the user's casing, rides in msg.obj for the
                // history insert.
                listHandler.sendMessage(listHandler.obtainMessage(0, source));

            } else {
                listHandler.sendMessage(listHandler.obtainMessage(1));
            }

        }).start();
    }


}
