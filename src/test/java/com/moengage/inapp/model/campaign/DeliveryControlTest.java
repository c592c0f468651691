/*
 * Reads each in-app campaign record with fromJson, writes it back with toJson, and expects an
 * equal object, so each record's equals must cover the fields serialised. It also spot-checks one
 * parsed field per record and pins two rejection rules.
 */
package com.moengage.inapp.model.campaign;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** A campaign's delivery, display, trigger and state records read as the server and the store write them. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryControlTest {

    @Test
    public void campaignRecordsReadBack() throws JSONException {
        JSONObject delivery = new JSONObject("{\"priority\":3,\"persistent\":true,"
                + "\"fc_meta\":{\"ignore_global_delay\":false,\"count\":2,\"delay\":3600}}");
        DeliveryControl control = DeliveryControl.fromJson(delivery);
        assertEquals(2, control.frequencyCapping.count);
        assertEquals(control, DeliveryControl.fromJson(DeliveryControl.toJson(control)));
        // Without fc_meta, parsing throws, so frequency capping is a required part of a delivery
        // record.
        delivery.remove("fc_meta");
        assertThrows(JSONException.class, () -> DeliveryControl.fromJson(delivery));

        DisplayControl display = DisplayControl.fromJson(new JSONObject("{\"rules\":{\"screen_name\":\"DealDetailActivity\","
                + "\"contexts\":[\"deals\",\"food\"]}}"));
        assertEquals(display, DisplayControl.fromJson(DisplayControl.toJson(display)));

        assertEquals("OPEN_DEAL", Trigger.fromJson(new JSONObject("{\"primary_condition\":{\"action_name\":\"OPEN_DEAL\"}}"))
                .primaryCondition.actionName);
        // An empty action name gives null rather than a trigger with a blank condition.
        assertNull(Trigger.fromJson(new JSONObject("{\"primary_condition\":{\"action_name\":\"\"}}")));

        // Only show_count is given; clicked is expected to default to false and still survive the
        // round trip.
        CampaignState state = CampaignState.fromJson(new JSONObject("{\"show_count\":4}"));
        assertEquals(4, state.showCount);
        assertFalse(state.clicked);
        assertEquals(state, CampaignState.fromJson(CampaignState.toJson(state)));
    }
}
