/*
 * Starts the older composer from a plain-text share intent and checks that the shared text fills
 * the post field. It then opens the gallery picker and answers it with two real PNG files. The
 * picked paths must become thumbnails in the image holder. The answer is delivered through
 * Robolectric's receiveResult under the request code the screen used.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older composer takes text shared from another app and photos from the gallery (it has no submit). */
@RunWith(RobolectricTestRunner.class)
public class NewPostScreenOldTest {

    @Test
    public void sharedTextAndPickedPhotosAreShown() throws Exception {
        TestSession.signIn("neighbour", "Nia Neighbour");
        // Location and storage permissions are granted up front, so permission prompts are not
        // part of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ACTION_SEND with text/plain and EXTRA_TEXT is the standard form of text shared from
        // another app.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Lost cat near the lake");
        NewPostScreenOld screen = Robolectric.buildActivity(NewPostScreenOld.class, share).setup().get();
        assertEquals("Lost cat near the lake", ((TextView) screen.findViewById(R.id.postcontent)).getText().toString());

        screen.findViewById(R.id.gridGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must open the picker with request code 123, and the answer is delivered under
        // that code.
        assertEquals(123, pick.requestCode);
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Real 4x4 PNGs are written to the cache directory because the screen is given file
            // paths it must be able to read.
            File png = new File(screen.getCacheDir(), "cat" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(png.getAbsolutePath());
        }
        // The picker's answer is a list of absolute paths under the "PHOTOS" extra.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        // Thumbnail work posted to the main looper runs here before the views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imagelayout).getVisibility());
        // Each picked path adds one child, so two photos give two children.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.hsImagesHolder)).getChildCount());
        assertTrue(screen.findViewById(R.id.post_submit).isEnabled());
    }
}
