/*
 * Follows one event from the pop-up to registration. An EventData parsed from JSON is shown by
 * EventsDialog over a bare Activity, and the intents it starts are replayed into real
 * EventDetailsActivity instances. The "events" flag is set to true first, so reading false after
 * show proves that showing the dialog clears it. The eventsno value 7 is checked again at the end,
 * which shows the same event travels through the details page into the registration intent.
 */
package com.beltavia.localwire.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EventDetailsActivity;
import com.beltavia.localwire.activity.EventRegisterActivity;
import com.beltavia.localwire.model.EventData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The events pop-up shows its event, marks it seen, and leads to the details and to registration. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EventsDialogTest {

    @Test
    public void showsTheEventAndOpensDetailsThenRegistration() {
        PrefUtils.saveBoolean("events", true);
        // Only the fields the screens read are set: title for the dialog, desc for the details
        // page and eventsno for the registration extra.
        EventData event = new Gson().fromJson("{\"eventsno\":7,\"title\":\"Park clean-up\",\"desc\":\"Bring gloves\"}", EventData.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EventsDialog dialog = new EventsDialog(activity, Collections.singletonList(event));
        dialog.show();
        assertEquals("Park clean-up", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(PrefUtils.getBoolean("events", true));

        dialog.findViewById(R.id.more_progress).performClick();
        // The click may post the activity start to the main looper, so the looper is run before
        // the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        EventDetailsActivity page = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        assertEquals("Bring gloves", ((TextView) page.findViewById(R.id.deal_description)).getText().toString());

        page.findViewById(R.id.register_here).performClick();
        Intent register = shadowOf(page).getNextStartedActivity();
        assertEquals(EventRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(7, ((EventData) register.getParcelableExtra("event")).getEventsNo().intValue());
    }
}
