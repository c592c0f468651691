/*
 * Runs SendContactService against a contacts provider registered at the com.android.contacts
 * authority, which answers every query with the same two rows. The test starts the service twice
 * and checks after each run the sync counter prefs, the contacts stored on the signed-in user in
 * the test Store, and the cached contacts_list pref.
 */
package com.beltavia.localwire.android.ui.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone's contacts are stored and sent to the server, and the sync counters go up. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendContactServiceTest {

    /** The device's contacts provider, holding two phone numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a fresh cursor with the same two rows in the same order, whatever
            // the uri, projection or selection, so a second sync sees the same numbers.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Ravi", "+91 98450 11111"});
            cursor.addRow(new Object[]{"Meena", "+91 98450 22222"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreSentAndTheSyncCountersGoUp() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("asha", "Asha");
        // Registers the provider under the contacts authority, so the service's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // onCreate, then a start with start id 1.
        Robolectric.buildService(SendContactService.class).create().startCommand(0, 1);
        assertTrue(await(() -> PrefUtils.getInt("sync_number", 0) == 1));
        // The default of 1 means a read of 2 proves the service stored the counter.
        assertEquals(2, PrefUtils.getInt("counter", 1));
        assertEquals(2, me.contacts.size());
        // Entries hold the number at index 1, and the second row, Meena's, keeps its place.
        assertEquals("+91 98450 22222", me.contacts.get(1)[1]);
        assertTrue(PrefUtils.getString("contacts_list", "").contains("Meena"));
        // the next start sends the same contacts again: the server still holds one entry per number
        Robolectric.buildService(SendContactService.class).create().startCommand(0, 2);
        assertTrue(await(() -> PrefUtils.getInt("sync_number", 0) == 2));
        assertEquals(2, me.contacts.size());
    }
}
