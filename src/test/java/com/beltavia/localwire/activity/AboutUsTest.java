/*
 * Opens AboutUs and checks its WebView was sent to the server's about page, then fetches that
 * address itself to check the server answers 200 with the page text. AboutUs and SupportActivity
 * are each closed through their back row and must then be finishing.
 */
package com.beltavia.localwire.activity;

import android.webkit.WebView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About shows the app's page; both information pages close from their back row. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutLoadsItsPageAndSupportCloses() throws Exception {
        // The server must be running for the fetch below; the store is only emptied.
        TestSession.server();
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        WebView page = about.findViewById(R.id.website);
        // The shadow records the address passed to the WebView without loading it, so the test
        // fetches it itself below.
        assertEquals("https://app-host.example/api/aboutm.html", shadowOf(page).getLastLoadedUrl());
        // the server serves that page from a plain start (nothing put in its store)
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // A 200 here shows the page needs nothing put in the store.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("About LocalWire"));
        }
        about.findViewById(R.id.backlayout).performClick();
        // isFinishing turns true once finish has been called, before the activity is destroyed.
        assertTrue(about.isFinishing());

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.backlayout).performClick();
        assertTrue(support.isFinishing());
    }
}
