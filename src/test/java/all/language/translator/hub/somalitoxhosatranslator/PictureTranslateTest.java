/*
 * Drives the camera and gallery translator screens through their whole picture flow with a real
 * image. pickPicture taps the image card, answers the picker with a PNG that shows the words biyo
 * guri, and returns the crop request the screen then starts. readsPicture answers that crop with a
 * copy of the input and waits until source_text fills, while cropFails answers it without an
 * output Uri. InterstitialAd.failToShow is static, so it is reset in finally to keep it out of
 * later tests.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: picture -> crop -> compress -> OCR -> source_text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTranslateTest {
    /**
     * The picker intent's action tells the two screens apart: the camera screen sends
     * ACTION_IMAGE_CAPTURE and the gallery screen ACTION_GET_CONTENT.
     */
    private static final String CAMERA = MediaStore.ACTION_IMAGE_CAPTURE;
    private static final String GALLERY = Intent.ACTION_GET_CONTENT;

    @Before
    public void setUp() {
        // Puts the shared language globals and ad counter back to their start values so no result
        // depends on which test ran before.
        Screens.resetGlobals();
    }

    @Test
    public void cameraPictureEndsAsSourceText() throws Exception {
        readsPicture(CameraTranslateActivity.class, CAMERA);
    }

    @Test
    public void galleryPictureEndsAsSourceText() throws Exception {
        readsPicture(ImageTranslateActivity.class, GALLERY);
    }

    @Test
    public void cropWithoutOutputSaysFileNotFound() throws Exception {
        cropFails(CameraTranslateActivity.class, CAMERA);
        // Both screens must give the same toast; each is built fresh, so nothing from the first
        // carries into the second.
        cropFails(ImageTranslateActivity.class, GALLERY);
    }

    @Test
    public void imageCardOpensThePickerWhenTheAdFailsToShow() throws Exception {
        // With the ad unable to show, the card tap must still reach the picker and clear the ad
        // field, which pickPicture asserts for both screens.
        InterstitialAd.failToShow = true;
        try {
            pickPicture(Robolectric.buildActivity(CameraTranslateActivity.class).setup().get(), CAMERA);
            pickPicture(Robolectric.buildActivity(ImageTranslateActivity.class).setup().get(), GALLERY);
        } finally {
            InterstitialAd.failToShow = false;
        }
    }

    private void readsPicture(Class<? extends Activity> type, String pickerAction) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        IntentForResult crop = pickPicture(activity, pickerAction);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop activity never runs here; copying the input to the requested output path leaves
        // an uncropped picture where the screen expects the result.
        Files.copy(new File(input.getPath()).toPath(), new File(output.getPath()).toPath());
        // The result names the output under EXTRA_OUTPUT_URI, the same key the crop request
        // carried.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        TextView source = activity.findViewById(R.id.source_text);
        // Reading the text finishes on a worker thread that posts back, so the main looper is run
        // in a loop until source_text has text or thirty seconds pass.
        Screens.idleUntil(() -> source.length() > 0);
        assertEquals("biyo guri", source.getText().toString());
        // Whatever dialog the screen last opened must be closed by the time the text is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A crop result without its output Uri ends in the file_not_found toast. */
    private void cropFails(Class<? extends Activity> type, String pickerAction) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        IntentForResult crop = pickPicture(activity, pickerAction);
        // An empty Intent has no EXTRA_OUTPUT_URI, which is the failure under test; source_text
        // must stay empty as well.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.source_text)).getText().toString());
    }

    /** Taps the image card past the camera interstitial, hands back a printed picture, returns the crop request. */
    private IntentForResult pickPicture(Activity activity, String pickerAction) throws Exception {
        // The field is found by name, so renaming camera_mInterstitialAd breaks this test; it must
        // hold an ad before the tap and be null after it.
        Field ad = activity.getClass().getDeclaredField("camera_mInterstitialAd");
        assertNotNull(ad.get(activity));
        activity.findViewById(R.id.card_source_image).performClick();
        assertNull(ad.get(activity));
        ShadowActivity screen = shadowOf(activity);
        IntentForResult picker = screen.getNextStartedActivityForResult();
        // Both screens start the picker with ImagePicker's request code, which their result
        // handling must match.
        assertEquals(ImagePicker.RC_IMAGE_PICKER, picker.requestCode);
        assertEquals(pickerAction, picker.intent.getAction());

        // Black 40-point sans-serif text on a white 400 by 120 canvas, with its baseline at y 75,
        // gives the reader plain high-contrast words; the tests expect exactly "biyo guri" back.
        BufferedImage image = new BufferedImage(400, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString("biyo guri", 20, 75);
        // Kept in the activity's cache directory; its file Uri is the picker's result data and, as
        // checked below, the crop input.
        File picture = new File(activity.getCacheDir(), "words.png");
        ImageIO.write(image, "png", picture);
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picker result must start the crop at once, with UCrop's request code.
        IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(picture), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        return crop;
    }
}
