/*
 * Starts DashBoardActivity four times for one signed-in user and expects the rating prompt only on
 * the fourth start. prompt scans every dialog Robolectric has recorded as shown and returns the
 * first RatingDialog that is still showing. find walks a view tree depth first and returns the
 * first view of a given class. Together they reach the rating bar and the feedback field inside
 * the library's dialog without knowing its layout ids.
 */
package com.beltavia.localwire.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Every fourth dashboard start asks for a rating; a low one opens the feedback form. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackDialogTest {

    private static RatingDialog prompt() {
        // The recorded list can include dialogs that have since closed, so isShowing is checked as
        // well as the type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog && dialog.isShowing()) return (RatingDialog) dialog;
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The root is tested before its children, so a match higher in the tree wins; null means
        // the tree holds no view of that class.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fourthStartAsksAndALowRatingOpensTheForm() {
        TestSession.server();
        TestSession.signIn("maya", "Maya Rao");
        for (int start = 1; start <= 3; start++) {
            Robolectric.buildActivity(DashBoardActivity.class).setup();
            assertNull(prompt());
        }
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        RatingDialog prompt = prompt();
        assertNotNull(prompt);
        View content = prompt.getWindow().getDecorView();
        find(content, RatingBar.class).setRating(2);
        EditText form = find(content, EditText.class);
        assertTrue(form.isShown());
        assertEquals("Help us with your feedback...", form.getHint().toString());
    }
}
