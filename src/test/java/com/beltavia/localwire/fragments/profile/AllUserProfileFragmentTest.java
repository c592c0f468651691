/*
 * Exercises the profile screen's picture actions and its share button under Robolectric. The first
 * test signs in, grants camera and storage permissions, and drives the avatar flow end to end.
 * That flow covers the picture menu, the crop activity started for a result, a PNG written to the
 * cache directory as the picked image, and the crop result handed back to the profile. After that
 * the Store user's profilePic must be non-empty. The test then deletes the cover through its menu
 * and a confirmation. The second test opens another user's profile and checks the text of the
 * share chooser.
 */
package com.beltavia.localwire.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.ProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change and delete the profile and cover pictures; share a profile. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AllUserProfileFragmentTest {

    /**
     * Robolectric tracks the most recently shown AlertDialog; each menu tap below opens a new one,
     * so this is read again after every tap.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ownerUploadsProfilePictureAndDeletesCover() throws Exception {
        TestSession.server();
        Store.User me = TestSession.signIn("anna", "Anna");
        me.coverPic = "https://app.example/files/cover.jpg";
        // Granted on the application before the avatar tap, so the flow below runs with both
        // permissions in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = open(me);
        View root = profile.getWindow().getDecorView();
        // Waiting for the handle to show makes sure the profile has loaded before its pictures are
        // tapped.
        assertTrue(await(() -> "@anna".equals(((android.widget.TextView) root.findViewById(R.id.tv_uniq_id)).getText().toString())));

        // the avatar: pick a picture, crop it 3:3, upload it
        root.findViewById(R.id.profilepic).performClick();
        shadowOf(latestDialog()).clickOnItem(0); // Choose Image
        ShadowActivity.IntentForResult cropIntent = shadowOf(profile).getNextStartedActivityForResult();
        // An aspect y of 3 matches the 3:3 crop named above.
        assertEquals(3, cropIntent.intent.getIntExtra("crop_aspect_y", 0));
        // The crop activity is built from the exact intent the profile started, so it sees the
        // same extras.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent.intent).setup().get();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60 by 40 bitmap compressed as PNG at quality 100 is written to picked.png and used
            // as the chosen file.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen's own pick request is answered with that file's Uri, after which the
        // crop screen must set RESULT_OK.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Its result intent is handed back to the profile under the original crop request, which
        // starts the upload that fills profilePic.
        shadowOf(profile).receiveResult(cropIntent.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(await(() -> !me.profilePic.isEmpty()));

        // the cover: delete it after confirming
        root.findViewById(R.id.coverpic).performClick();
        // Item 1 of the cover's menu is Delete; a confirmation dialog follows.
        shadowOf(latestDialog()).clickOnItem(1); // Delete
        // The positive button confirms the deletion, after which the Store user's coverPic must
        // become empty.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> me.coverPic.isEmpty()));
    }

    @Test
    public void shareButtonSendsProfileLink() {
        Store store = TestSession.server();
        TestSession.signIn("anna", "Anna");
        ProfileActivity profile = open(store.addUser("bob", "Bob Baker", 0));
        View root = profile.getWindow().getDecorView();
        assertTrue(await(() -> "@bob".equals(((android.widget.TextView) root.findViewById(R.id.tv_uniq_id)).getText().toString())));
        root.findViewById(R.id.btn_share_prfile).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its text must contain
        // a link ending in the viewed user's handle.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.app.example/bob"));
    }
}
