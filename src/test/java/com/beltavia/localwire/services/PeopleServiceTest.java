/*
 * Checks that two runs of PeopleService fill the local people database step by step. The first run
 * saves the one follow the signed-in user made. After another user follows them, the second run
 * adds only that new row. Rows are read back through PeopleDbHelper.searchPeople(null), which is
 * expected to return every stored person, newest first, with a category that tells the follow's
 * direction.
 */
package com.beltavia.localwire.services;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.model.PeoplePojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The connections cache: PeopleService saves the user's follow rows newer than the stored ones. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PeopleServiceTest {

    /**
     * Adds one follow edge to the server with a fresh id from the store, so a follow added later
     * carries a higher id and counts as newer than those already cached.
     */
    private static void follow(Store store, Store.User from, Store.User to) {
        Store.Follow f = new Store.Follow();
        f.id = store.nextId();
        f.from = from.id;
        f.to = to.id;
        store.follows.add(f);
    }

    @Test
    public void savesConnectionsNewerThanTheStoredOnes() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("asha", "Asha");
        follow(store, me, store.addUser("ravi", "Ravi", 0));
        // The helper reads the same database the service writes, so the counts below reflect what
        // the service saved.
        PeopleDbHelper db = new PeopleDbHelper(RuntimeEnvironment.getApplication());
        Robolectric.buildService(PeopleService.class).create().startCommand(0, 1);
        // The service works off the main thread, so the row count is polled rather than read at
        // once.
        assertTrue(await(() -> db.searchPeople(null).size() == 1));

        // This follow points toward the signed-in user, the reverse of the first one, so it is
        // stored with the other category.
        follow(store, store.addUser("kumar", "Kumar", 0), me);
        // A second start of a fresh service instance; it must add only the newer row, so the total
        // becomes 2, not 3.
        Robolectric.buildService(PeopleService.class).create().startCommand(0, 2);
        assertTrue(await(() -> db.searchPeople(null).size() == 2));
        List<PeoplePojo> people = db.searchPeople(null); // newest first
        assertEquals("kumar", people.get(0).uId);
        assertEquals(2, people.get(0).cat); // a follower
        assertEquals(1, people.get(1).cat); // followed by the user
    }
}
