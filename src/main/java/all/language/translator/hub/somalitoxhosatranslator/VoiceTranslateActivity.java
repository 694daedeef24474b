/*
 * Screen where the user types or dictates text, has it translated on a background thread, and then
 * reads, hears, copies or shares the result. The chosen languages and their codes live in static
 * Global fields, and the swap button exchanges them in place. A translation runs on a worker
 * thread, which constructs TranslatedText and reads the output back from Global.Translatedtext. It
 * then posts a message to listHandler, which updates the views on the main thread and stores each
 * successful pair in the SQLite history. Most user actions also call getAds, which advances a
 * counter held on AdsConstant to decide when to preload or show an interstitial.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import web.InternetConnection;

public class VoiceTranslateActivity extends AppCompatActivity {

    Button translate;
    TextView target_text;
    EditText source_text;
    CardView card_source_speak, card_target_spear, card_copy, card_clear, card_share;
    LinearLayout swap;
    TextView target_language, source_language;
    ProgressBar progressBar;
    SQLiteAdapter adp;
    FrameLayout ad_top_view_container;
    private AdView topadView;
    InterstitialAd mInterstitialAd;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseInAppMessaging mInAppMessaging;
    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, which the Activity Result API requires. Only a RESULT_OK reply with a non-null
     * results list is used. The first recognized string is written into source_text, and the user
     * must then press translate.
     */
    ActivityResultLauncher<Intent> launchSpeechConverter =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent resultData = result.getData();
                        ArrayList<String> mList = null;
                        if (resultData != null) {
                            mList = resultData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        }
                        if (mList != null) {
                            source_text.setText(mList.get(0));
                        }
                    }

                }
            });

    /**
     * Three-way counter step: at the total it resets and shows the cached interstitial, or
     * requests one if none is cached. At the load point it logs an event, advances and preloads.
     * Otherwise it only advances. As a trace, with reset 0, load point 2, total 4 and step 1,
     * successive calls see 0, 1, 2 (preload), 3, 4 (show, back to 0).
     */
    private void getAds() {
        if (AdsConstant.count_start == AdsConstant.count_total) {
            AdsConstant.count_start = AdsConstant.count_reset;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(VoiceTranslateActivity.this);
            } else {
                requestNewInterstitial();
            }

        } else if (AdsConstant.count_start == AdsConstant.count_load_ads) {
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("open_inapp", params);
            AdsConstant.count_start = AdsConstant.count_start + AdsConstant.count_increment;
            requestNewInterstitial();
        } else {
            AdsConstant.count_start = AdsConstant.count_start + AdsConstant.count_increment;
        }

    }

    /**
     * Loading is asynchronous. mInterstitialAd is filled only when the load succeeds and is set
     * back to null on failure, so getAds falls back to requesting another ad.
     */
    public void requestNewInterstitial() {
        InterstitialAd.load(this, getResources().getString(R.string.ads_interid), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
            }
        });

    }

    /**
     * The "collapsible" extra set to "top" asks AdMob for a collapsible banner anchored at the top
     * edge.
     */
    private void toploadBanner() {
        Bundle extras = new Bundle();
        extras.putString("collapsible", "top");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();


        // The size must be set on the AdView before loadAd is called.
        AdSize adSize = getAdSize();
        topadView.setAdSize(adSize);

        // Start loading the ad in the background.
        topadView.loadAd(adRequest);
    }

    /**
     * Computes the width passed to the adaptive banner size in density-independent pixels.
     */
    private AdSize getAdSize() {
// Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, for example 1080 px at density 2.75 gives 392 dp, with the
        // fraction dropped by the int cast.
        int adWidth = (int) (widthPixels / density);

// Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mInAppMessaging = FirebaseInAppMessaging.getInstance();
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);
        mInAppMessaging.setMessagesSuppressed(false);


        ad_top_view_container = findViewById(R.id.ad_top_view_container);
        // The banner view is built in code, given its unit id and attached to the container before
        // the first load request.
        topadView = new AdView(this);
        topadView.setAdUnitId(getApplicationContext().getResources().getString(R.string.ads_bannerid));
        ad_top_view_container.addView(topadView);
        toploadBanner();

        adp = new SQLiteAdapter(this);

        progressBar = findViewById(R.id.progressBar);
        source_text = findViewById(R.id.source_text);
        card_source_speak = findViewById(R.id.card_source_speak);

        card_target_spear = findViewById(R.id.card_target_spear);
        card_copy = findViewById(R.id.card_copy);

        card_clear = findViewById(R.id.card_clear);
        card_share = findViewById(R.id.card_share);

        target_text = findViewById(R.id.target_text);
        source_language = findViewById(R.id.source_language);
        target_language = findViewById(R.id.target_language);
        swap = findViewById(R.id.swap);
        translate = findViewById(R.id.translate);

        source_text.setText("");
        target_text.setText("");


        target_text.setMovementMethod(new ScrollingMovementMethod());

        // The labels come from the shared Global state, so they reflect whatever pair another
        // screen or an earlier swap left there.
        source_language.setText(Global.Sourcelanguage);
        target_language.setText(Global.Targetlanguage);

        // Translation starts only for non-blank, trimmed input with a connection. getAds runs
        // whatever the outcome, so empty or offline taps still advance the ad counter.
        translate.setOnClickListener(view -> {
            if (source_text.getText().toString().trim().length() > 0) {
                boolean connected = InternetConnection.checkConnection(getApplicationContext());
                if (connected) {
                    TranslateText(source_text.getText().toString().trim());
                } else {
                    Snackbar.make(view, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(view, getString(R.string.enter_text), Snackbar.LENGTH_SHORT).show();
            }
            getAds();
        });


        card_clear.setOnClickListener(view -> {
            source_text.setText("");
            target_text.setText("");
            getAds();
        });

        // Each tap on the speaker card builds a fresh TextToSpeech engine for the target language.
        card_target_spear.setOnClickListener(this::createTextToSpeechForTargetLanguage);


        card_copy.setOnClickListener(view -> {
            // Copies only when a result is shown. Otherwise it just reports that there is nothing
            // to copy.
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

        // Shares target_text as plain text through a chooser, even when it is empty.
        card_share.setOnClickListener(view -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
            shareIntent.putExtra(Intent.EXTRA_TEXT, target_text.getText().toString());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
            getAds();
        });

        swap.setOnClickListener(view -> {

            // The rotate animation is only visual. swapLanguage then exchanges the Global values
            // and retranslates.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
            swap.startAnimation(animation);

            swapLanguage(view);

            getAds();

        });

        card_source_speak.setOnClickListener(view -> {
            // The old source text is cleared before recognition starts. Any exception from
            // launching the recognizer is printed, and the ad counter still advances.
            source_text.setText("");
            try {

                convertSpeech();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAds();

        });
    }

    /**
     * Asks the system recognizer for free-form speech in the source speaking language. The
     * recognized text comes back through launchSpeechConverter.
     */
    private void convertSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Global.Sourcespeaklanguagecode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        launchSpeechConverter.launch(intent);
    }


    /**
     * Any previous engine is shut down first, so only one instance is held in tts1. The language
     * can only be set once onInit reports SUCCESS, and speech starts only if the target locale is
     * neither missing data nor unsupported.
     */
    private void createTextToSpeechForTargetLanguage(View view) {
        if (tts1 != null) {
            tts1.shutdown();
        }
        tts1 = new TextToSpeech(VoiceTranslateActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts1.setLanguage(new Locale(Global.Targetspeaklanguagecode));

                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Snackbar.make(view, getString(R.string.language_not_supported), Snackbar.LENGTH_SHORT).show();
                        getAds();
                    } else {
                        speakTargetLanguage();
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    private void speakTargetLanguage() {
        String text = target_text.getText().toString();
        // The utterance id is derived from this activity's hash code, so every utterance from one
        // screen instance shares the same id.
        String utteranceId = this.hashCode() + "";
        // QUEUE_FLUSH drops anything still queued, so repeated taps restart the text instead of
        // stacking it.
        tts1.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        getAds();

    }

    /**
     * Created in createTextToSpeechForTargetLanguage and shut down again in onStop and onDestroy.
     */
    private TextToSpeech tts1;


    /**
     * Releases the banner and the speech engine before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (topadView != null) {
            topadView.destroy();
        }
        if (tts1 != null) {
            tts1.stop();
            tts1.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Speech stops as soon as the screen is no longer visible. A later tap creates a new engine
     * anyway.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tts1 != null) {
            tts1.stop();
            tts1.shutdown();
        }
    }


    /**
     * Banner refresh is resumed here and paused in onPause, matching the activity's foreground
     * time.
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

    /**
     * Each pair of Global strings is swapped without a temporary by concatenating them and cutting
     * them apart again. With source "Somali" and target "Xhosa", source becomes "SomaliXhosa" (11
     * chars), target takes substring(0, 11 - 5) = "Somali", and source takes substring(6) =
     * "Xhosa". The same trick is applied to the names, the translation codes and the speech codes,
     * and the labels are refreshed between steps. Afterwards the current input is retranslated in
     * the new direction under the same blank and connectivity checks as the translate button.
     */
    private void swapLanguage(View view) {
        Global.Sourcelanguage = Global.Sourcelanguage + Global.Targetlanguage;
        Global.Targetlanguage = Global.Sourcelanguage.substring(0, Global.Sourcelanguage.length() - Global.Targetlanguage.length());
        Global.Sourcelanguage = Global.Sourcelanguage.substring(Global.Targetlanguage.length());

        source_language.setText(Global.Sourcelanguage);
        target_language.setText(Global.Targetlanguage);

        Global.Sourcelanguagecode = Global.Sourcelanguagecode + Global.Targetlanguagecode;
        Global.Targetlanguagecode = Global.Sourcelanguagecode.substring(0, Global.Sourcelanguagecode.length() - Global.Targetlanguagecode.length());
        Global.Sourcelanguagecode = Global.Sourcelanguagecode.substring(Global.Targetlanguagecode.length());


        Global.Sourcespeaklanguagecode = Global.Sourcespeaklanguagecode + Global.Targetspeaklanguagecode;
        Global.Targetspeaklanguagecode = Global.Sourcespeaklanguagecode.substring(0, Global.Sourcespeaklanguagecode.length() - Global.Targetspeaklanguagecode.length());
        Global.Sourcespeaklanguagecode = Global.Sourcespeaklanguagecode.substring(Global.Targetspeaklanguagecode.length());

        if (source_text.getText().toString().trim().length() > 0) {
            boolean connected = InternetConnection.checkConnection(getApplicationContext());
            if (connected) {
                TranslateText(source_text.getText().toString().trim());
            } else {
                Snackbar.make(view, getString(R.string.check_internet), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(view, getString(R.string.enter_text), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Inflates the menu that holds the history action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }

    /**
     * Both history and home open their target with FLAG_ACTIVITY_CLEAR_TOP, then count toward ads.
     * The superclass result is still returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_history) {
            Intent goHistory = new Intent(VoiceTranslateActivity.this, TextHistoryListActivity.class);
            goHistory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goHistory);
            getAds();
        } else if (id == android.R.id.home) {
            Intent goMain = new Intent(VoiceTranslateActivity.this, MainActivity.class);
            goMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goMain);
            getAds();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not call super. It launches MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * removes activities above an existing MainActivity in the task.
     */
    @Override
    public void onBackPressed() {
        Intent goMain = new Intent(VoiceTranslateActivity.this, MainActivity.class);
        goMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goMain);
        getAds();
    }

    /**
     * Built on the looper of the thread creating the activity, the main thread, so handleMessage
     * may touch views posted from the translation thread. Message 0 carries the untrimmed source
     * text in obj, and message 1 signals failure.
     */
    private final Handler listHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    // An empty result shows the "not available" text and writes nothing to
                    // history.
                    if (Global.Translatedtext == null || TextUtils.isEmpty(Global.Translatedtext)) {
                        target_text.setText(getResources().getString(R.string.language_not));

                    } else {
                        target_text.setText(Global.Translatedtext);
                        // The adapter is opened for writing just before the insert and closed
                        // right after. Each row stores the source text, trimmed translation, both
                        // language names and both speech codes.
                        adp.openToWrite();
                        adp.insert((String) msg.obj, Global.Translatedtext.trim(), Global.Sourcelanguage, Global.Targetlanguage, Global.Sourcespeaklanguagecode, Global.Targetspeaklanguagecode);
                        adp.close();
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
     * Shows the spinner, then does the network work off the main thread. Callers have already
     * checked that the trimmed text is non-empty, so charAt(0) has a character.
     */
    private void TranslateText(String Sourcetext) {
        progressBar.setVisibility(View.VISIBLE);

        new Thread(() -> {
            String src_text = "";
            // Cleared first so a result left from an earlier translation cannot be mistaken for
            // this one.
            Global.Translatedtext = "";
            // Only the first character is lowercased, then the text is URL-encoded as UTF-8. For
            // example "Hello world" becomes "hello world" and then "hello+world".
            String loweredText = Character.toLowerCase(Sourcetext.charAt(0)) + Sourcetext.substring(1);


            try {
                src_text = URLEncoder.encode(loweredText, "UTF-8");
                // The object is built only for its effect. The translation is read back from
                // Global.Translatedtext, not from the instance.
                new TranslatedText(src_text, Global.Sourcelanguagecode, Global.Targetlanguagecode);
            } catch (Exception e) {
                listHandler.sendMessage(listHandler.obtainMessage(1));
                e.printStackTrace();
            }

            // Success is judged solely by Global.Translatedtext being non-empty. The original
            // source text travels in the message so it can be saved to history.
            if (Global.Translatedtext.length() > 0) {
                listHandler.sendMessage(listHandler.obtainMessage(0, Sourcetext));
            } else {
                listHandler.sendMessage(listHandler.obtainMessage(1));
            }
        }).start();
    }
}
