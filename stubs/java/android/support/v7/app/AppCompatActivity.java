// Stand-in for the Android support library's AppCompatActivity, which uCrop 2.2.0's crop screen
// extends. A Gradle build would rewrite uCrop onto AndroidX; here the support library can't be
// linked beside AndroidX, so this class lets UCrop build its crop intent. The crop screen itself
// is not run here.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
