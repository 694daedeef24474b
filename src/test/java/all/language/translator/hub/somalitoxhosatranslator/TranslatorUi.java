/*
 * Helpers that let the screen tests drive a translator Activity as a user would: build it, type,
 * and tap while the main looper runs until a started translation reports. Other helpers read a
 * view's text, search the window for a string while letting time pass, and count the rows in the
 * history table.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helpers for the translator screens: open, tap as a user, read what is shown. */
final class TranslatorUi {
    /**
     * The four screens the translator tests loop over.
     */
    static final List<Class<? extends Activity>> TRANSLATORS = List.of(TextTranslateActivity.class, VoiceTranslateActivity.class,
            CameraTranslateActivity.class, ImageTranslateActivity.class);

    private TranslatorUi() {
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // options menu are ready.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks the view, then runs the main looper until a translation it started has reported. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idleUntil(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.source_text)).setText(text);
    }

    static void translate(Activity a, String text) {
        type(a, text);
        tap(a, R.id.translate);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a view in the window (a Snackbar, once shown) holds the string; lets Snackbars animate. */
    static boolean shows(Activity a, int stringId) {
        String s = a.getString(stringId);
        // Up to 40 checks, 50 ms apart, which is about 2 seconds of looper time, with one check
        // before each wait.
        for (int i = 0; i < 40; i++) {
            if (holds(a.getWindow().getDecorView(), s)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return false;
    }

    private static boolean holds(View v, String s) {
        // contentEquals compares against a CharSequence, so styled text matches by its characters.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // A depth-first search; the instanceof test in the loop condition stops the loop at once
        // for a view with no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    static int historySize(Activity a) {
        SQLiteAdapter adapter = new SQLiteAdapter(a);
        adapter.openToRead();
        // Try-with-resources closes the cursor before finally closes the adapter.
        try (Cursor cursor = adapter.Historylist()) {
            return cursor.getCount();
        } finally {
            adapter.close();
        }
    }
}
