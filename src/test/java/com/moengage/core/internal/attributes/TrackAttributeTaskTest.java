/*
 * Sends attribute payloads through the dispatcher and reads what reached the server's report
 * requests. An email sent twice goes out once, a unique id matching the blocked pattern is
 * dropped, and an allowed one is sent and saved. Then a file under the SDK's files directory and a
 * different unique id together show that a changed id forces a logout and removes that directory
 * and the saved id.
 */
package com.moengage.core.internal.attributes;

import android.content.Context;

import com.beltavia.localwire.TestSession;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.MoEFileManager;
import com.moengage.core.SdkConfig;
import com.moengage.core.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An unchanged attribute is not re-sent within the caching window; setting the unique id sends at once,
 * a blocked one is dropped, and a changed one forces a logout that sends MOE_LOGOUT and clears the user's data.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrackAttributeTaskTest {

    private Store store;
    private Context app;

    @Before
    public void setUp() {
        store = TestSession.server();
        app = TestSession.sdk("LOCALWIRE01");
    }

    /**
     * Joins every report body into one string, so one search covers all batches sent so far.
     */
    private String sent() {
        StringBuilder all = new StringBuilder();
        store.sdkRequests.stream().filter(r -> r.startsWith("/v2/sdk/report/")).forEach(all::append);
        return all.toString();
    }

    /**
     * Pattern.quote matches the part literally, and the limit -1 keeps trailing empty pieces, so
     * "a,b," split on "," gives 3 pieces, counting 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void attributesAndUniqueIdRules() throws Exception {
        MoEDispatcher dispatcher = MoEDispatcher.getInstance(app);
        // Unique ids matching this pattern are blocked.
        SdkConfig.getConfig().uniqueIdValidationConfig = Collections.singleton("guest-.*");
        JSONObject email = new JSONObject().put("USER_ATTRIBUTE_USER_EMAIL", "maya@localwire.example");
        dispatcher.sendPushPayload(email);
        // The same value again within the caching window must not be sent again; the count below
        // stays 1.
        dispatcher.sendPushPayload(email);
        dispatcher.sendPushPayload(new JSONObject().put("USER_ATTRIBUTE_UNIQUE_ID", "guest-7"));
        dispatcher.sendPushPayload(new JSONObject().put("USER_ATTRIBUTE_UNIQUE_ID", "maya"));
        // The allowed id is sent last, so once it appears the earlier payloads have been handled
        // too.
        assertTrue(TestSession.await(() -> sent().contains("\"USER_ATTRIBUTE_UNIQUE_ID\":\"maya\"")));
        assertEquals(1, count(sent(), "maya@localwire.example"));
        assertFalse(sent().contains("guest-7"));
        assertEquals("maya", Utils.getSavedUniqueId(app));

        // A three-byte file saved under files/moengage/inapp, placed so the logout's cleanup can
        // be seen below.
        File gif = new MoEFileManager(app).saveGifFile("inapp", "offer.gif", new ByteArrayInputStream(new byte[]{71, 73, 70}));
        assertEquals(new File(app.getFilesDir(), "moengage/inapp/offer.gif"), gif);
        assertEquals(3, gif.length());
        // A unique id different from the saved one forces the logout.
        dispatcher.sendPushPayload(new JSONObject().put("USER_ATTRIBUTE_UNIQUE_ID", "ravi"));
        assertTrue(TestSession.await(() -> sent().contains("MOE_LOGOUT")));
        assertTrue(sent().contains("\"type\":\"forced\""));
        // The logout removes the whole moengage directory, so the file saved above goes with it.
        assertTrue(TestSession.await(() -> !new File(app.getFilesDir(), "moengage").exists()));
        assertNull(Utils.getSavedUniqueId(app));
    }
}
