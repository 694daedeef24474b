package all.language.translator.hub.somalitoxhosatranslator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that SplashActivity starts and that the other screens go back to; its buttons
 * open the four translators and the privacy policy.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.text_translate).setOnClickListener(view -> startActivity(new Intent(this, TextTranslateActivity.class)));
        findViewById(R.id.voice_translate).setOnClickListener(view -> startActivity(new Intent(this, VoiceTranslateActivity.class)));
        findViewById(R.id.camera_translate).setOnClickListener(view -> startActivity(new Intent(this, CameraTranslateActivity.class)));
        findViewById(R.id.image_translate).setOnClickListener(view -> startActivity(new Intent(this, ImageTranslateActivity.class)));
        findViewById(R.id.privacy_policy).setOnClickListener(view -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
    }
}
