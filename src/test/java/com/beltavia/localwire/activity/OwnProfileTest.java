/*
 * Opens the signed-in user's own profile through ProfileActivityTest's helpers and edits it in the
 * edit-profile dialog. Another user created in setUp makes that user's name taken, which must
 * raise a toast. A free name is then entered, and the test waits for the availability check to
 * finish before saving. The store must then hold the new uid and tagline, and the header must show
 * them.
 */
package com.beltavia.localwire.activity;

import android.view.View;
import android.widget.EditText;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static com.beltavia.localwire.activity.ProfileActivityTest.text;
import static com.beltavia.localwire.activity.ProfileActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Edit own profile: a taken user name is refused, a free one is saved with the other fields. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnProfileTest {

    private Store store;
    private Store.User me;
    private Store.User other;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("anna", "Anna");
        other = store.addUser("bob", "Bob Baker", 0);
    }

    @Test
    public void editProfileChecksUserNameAndSaves() {
        ProfileActivity activity = open(me);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_first_username).equals("Anna"));
        // The own profile has three pages, where another user's profile has two.
        assertEquals(3, activity.mViewPager.getAdapter().getCount());

        root.findViewById(R.id.follow_edit_btn).performClick();
        // The edit button on one's own profile opens the dialog fragment tagged
        // "EditProfileDialog".
        View dialog = ProfileActivityTest.sheet(activity, "EditProfileDialog");
        EditText username = dialog.findViewById(R.id.et_username);
        // The name is typed with a leading @, and the refusal comes back as a toast.
        username.setText("@bob");
        waitFor(() -> "This username is not available, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        username.setText("@anna_lee");
        // Runs the queued availability check for the new text; waiting for the progress view to
        // hide ensures the check finished before done is pressed.
        ShadowLooper.idleMainLooper();
        waitFor(() -> dialog.findViewById(R.id.unique_id_progress).getVisibility() == View.GONE);
        ((EditText) dialog.findViewById(R.id.et_fullname)).setText("Anna Lee");
        ((EditText) dialog.findViewById(R.id.et_tagline)).setText("Gardener");
        dialog.findViewById(R.id.frame_edit_done).performClick();

        waitFor(() -> text(root, R.id.tv_first_username).equals("Anna Lee"));
        // The stored uid has no @, while the header below shows it with one.
        assertEquals("anna_lee", store.user(me.id).uid);
        assertEquals("Gardener", store.user(me.id).tagline);
        assertEquals("@anna_lee", text(root, R.id.tv_uniq_id));
    }
}
