/*
 * Stores two tables of people in a local SQLite database: PEOPLE holds connections keyed by
 * CONN_ID, and PEOPLE_ARROUND holds nearby users keyed by a text USER_ID. Every public read or
 * write opens a writable handle through openDatabase, runs its query, closes any cursor, and then
 * closes the handle with closeDatabase, so no connection stays open between calls. Readers map
 * cursor columns by position into PeoplePojo or PeopleUser objects. The savers for nearby users
 * insert a row and fall back to an update when the id already exists. A schema version change
 * drops and recreates both tables.
 */
package com.beltavia.localwire.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltavia.localwire.model.PeoplePojo;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PeopleDbHelper extends SQLiteOpenHelper {
    /**
     * The queries and drops use these fields for the table names, but the CREATE statements spell
     * the names out, so both must be changed together.
     */
    public static String peopleAroundTable = "PEOPLE_ARROUND";
    public static String peopleTable = "PEOPLE";
    /**
     * Holds the handle from the latest openDatabase call; closeDatabase reads it, so openDatabase
     * must run before any close.
     */
    private SQLiteDatabase database;

    public PeopleDbHelper(Context context) {
        // Version 3 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade, which
        // wipes both tables.
        super(context, "localwire.db", null, 3);
    }

    public void closeDatabase() {
        if (this.database.isOpen()) {
            this.database.close();
        }
    }

    /**
     * The caller's where clause is passed with no bind arguments, so it must be complete SQL; a
     * null clause deletes every row of PEOPLE.
     */
    public void deletePerson(String whereClause) {
        openDatabase();
        this.database.delete(this.peopleTable, whereClause, null);
        closeDatabase();
    }

    public void clearPeopleAround() {
        openDatabase();
        this.database.delete(this.peopleAroundTable, null, null);
        closeDatabase();
    }

    public void clearPeople() {
        openDatabase();
        this.database.delete(this.peopleTable, null, null);
        closeDatabase();
    }

    public void deleteConnections(String userId) {
        openDatabase();
        // A null id matches no row
        if (userId != null) {
            this.database.delete(this.peopleTable, "USER_ID=? and cat=2", new String[]{userId});
        }
        closeDatabase();
    }

    /**
     * Returns the largest CONN_ID in the named table, which must have a CONN_ID column; i stays 0
     * unless the cursor yields a row.
     */
    public int getMaxConnectionId(String tableName) {
        int i = 0;
        openDatabase();
        // An aggregate over the whole table yields a single row, so the count check only guards
        // against an empty cursor.
        Cursor cursor = this.database.query(tableName, new String[]{"max(CONN_ID)"}, null, null, null, null, null);
        if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
            i = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return i;
    }

    /**
     * Matches U_ID against the prefix with LIKE, so "ab" becomes the argument "ab%" and matches
     * "ab" and "abc" but not "cab". A null prefix drops the filter and lists every row. Grouping
     * by U_ID keeps one row per U_ID, and the highest CONN_ID comes first.
     */
    public ArrayList<PeoplePojo> searchPeople(String prefix) {
        ArrayList<PeoplePojo> list = new ArrayList();
        this.openDatabase();
        String selection = "";
        String[] selectionArgs = null;
        if (prefix != null) {
            selection = "U_ID like ?";
            selectionArgs = new String[]{prefix + "%"};
        } else {
            selection = null;
        }
        Cursor cursor = this.database.query(this.peopleTable, new String[]{"CAT", "CONN_ID", "USER_ID", "U_ID", "USER_NAME", "USER_IMAGE", "VERIFIED"}, selection, selectionArgs, "U_ID", null, "CONN_ID desc");
        Logger.debug(cursor.getCount() + "", "U_ID like '" + prefix + "%'");
        if (cursor.getCount() > 0) {
            // moveToNext starts before the first row, so the loop visits every row; the column
            // indexes below follow the projection order.
            while (cursor.moveToNext()) {
                PeoplePojo person = new PeoplePojo();
                person.cat = cursor.getInt(0);
                person.connId = cursor.getInt(1);
                person.userId = cursor.getInt(2);
                person.uId = cursor.getString(3);
                person.userName = cursor.getString(4);
                person.userImage = cursor.getString(5);
                person.verifiedUser = cursor.getInt(6);
                list.add(person);
            }
        }
        cursor.close();
        this.closeDatabase();
        return list;
    }

    /**
     * Reads every nearby user in table order with no filter; column positions 0 to 7 follow the
     * projection, so PRO_PIC fills the user image.
     */
    public ArrayList<PeopleUser> getPeopleAround() {
        ArrayList<PeopleUser> list = new ArrayList();
        this.openDatabase();
        Cursor cursor = this.database.query(this.peopleAroundTable, new String[]{"USER_ID", "USER_NAME", "U_ID", "TAG_LINE", "PRO_PIC", "USER_TYPE", "EXIST_CONN", "VERIFIED"}, null, null, null, null, null);
        Logger.debug("--s-s-s-s>", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PeopleUser user = new PeopleUser();
                user.setUserId(cursor.getString(0));
                user.setUserName(cursor.getString(1));
                user.setUId(cursor.getString(2));
                user.setTagLine(cursor.getString(3));
                user.setUserImage(cursor.getString(4));
                user.setUserType(cursor.getInt(5));
                user.setExistConn(cursor.getInt(6));
                user.setVerified(cursor.getInt(7));
                list.add(user);
            }
        }
        cursor.close();
        this.closeDatabase();
        return list;
    }

    /**
     * Returns only this user's rows whose CAT is 2, the same category that deleteConnections
     * removes, grouped by U_ID and ordered by descending CONN_ID.
     */
    public ArrayList<PeoplePojo> getConnections(String userId) {
        ArrayList<PeoplePojo> list = new ArrayList();
        this.openDatabase();
        Cursor cursor = this.database.query(this.peopleTable, new String[]{"CAT", "CONN_ID", "USER_ID", "U_ID", "USER_NAME", "USER_IMAGE", "VERIFIED"}, "USER_ID=? and CAT=?", new String[]{userId, "2"}, "U_ID", null, "CONN_ID desc");
        Logger.debug(cursor.getCount() + "", "U_ID like '" + userId + "%'");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PeoplePojo person = new PeoplePojo();
                person.cat = cursor.getInt(0);
                person.connId = cursor.getInt(1);
                person.userId = cursor.getInt(2);
                person.uId = cursor.getString(3);
                person.userName = cursor.getString(4);
                person.userImage = cursor.getString(5);
                person.verifiedUser = cursor.getInt(6);
                list.add(person);
            }
        }
        cursor.close();
        this.closeDatabase();
        return list;
    }

    /**
     * Inserts each connection with a plain insert. CONN_ID is the primary key, so a connection
     * whose id is already stored makes insert return -1 without throwing, and the old row stays
     * unchanged. For example, saving ids 5 and 6 when 5 exists adds only 6.
     */
    public void saveConnections(List<PeoplePojo> newConnections) {
        this.openDatabase();
        int i = newConnections.size();
        PeoplePojo peoplePojo;
        int j = 0;
        while (j < i) {
            peoplePojo = newConnections.get(j);
            ContentValues values = new ContentValues();
            values.put("CAT", Integer.valueOf(peoplePojo.cat));
            values.put("USER_NAME", peoplePojo.userName);
            values.put("CONN_ID", Integer.valueOf(peoplePojo.connId));
            values.put("USER_ID", Integer.valueOf(peoplePojo.userId));
            values.put("USER_IMAGE", peoplePojo.userImage);
            values.put("U_ID", peoplePojo.uId);
            values.put("VERIFIED", Integer.valueOf(peoplePojo.verifiedUser));
            this.database.insert(this.peopleTable, null, values);
            j += 1;
        }
        this.closeDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'PEOPLE' ('CAT' INTEGER NOT NULL,    'CONN_ID' INTEGER PRIMARY KEY NOT NULL, 'USER_ID' INTEGER NOT NULL,    'USER_NAME' TEXT NOT NULL,'U_ID' TEXT ,    'USER_IMAGE' TEXT DEFAULT '','VERIFIED' INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'PEOPLE_ARROUND' ('USER_ID' TEXT PRIMARY KEY NOT NULL, 'USER_NAME' TEXT ,'U_ID' TEXT ,'TAG_LINE' TEXT,'PRO_PIC' TEXT,'USER_TYPE' INTEGER,'EXIST_CONN' INTEGER,'VERIFIED' INTEGER DEFAULT 0)");
        this.database = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables before recreating them, so all stored connections
        // and nearby users are lost and must be saved again.
        db.execSQL("DROP TABLE IF EXISTS " + this.peopleTable);
        db.execSQL("CREATE TABLE IF NOT EXISTS 'PEOPLE' ('CAT' INTEGER NOT NULL,    'CONN_ID' INTEGER PRIMARY KEY NOT NULL, 'USER_ID' INTEGER NOT NULL,    'USER_NAME' TEXT NOT NULL,'U_ID' TEXT ,    'USER_IMAGE' TEXT DEFAULT '','VERIFIED' INTEGER DEFAULT 0)");
        db.execSQL("DROP TABLE IF EXISTS " + this.peopleAroundTable);
        db.execSQL("CREATE TABLE IF NOT EXISTS 'PEOPLE_ARROUND' ('USER_ID' TEXT PRIMARY KEY NOT NULL, 'USER_NAME' TEXT ,'U_ID' TEXT ,'TAG_LINE' TEXT,'PRO_PIC' TEXT,'USER_TYPE' INTEGER,'EXIST_CONN' INTEGER,'VERIFIED' INTEGER DEFAULT 0)");
    }

    /**
     * getWritableDatabase creates the file, or runs onCreate or onUpgrade when needed, so the
     * first call after an install or version change does the schema work.
     */
    public void openDatabase() {
        this.database = getWritableDatabase();
    }

    /**
     * Writes a batch of nearby users as an upsert keyed on USER_ID. A new id is inserted. For an
     * id that is already stored, the update overwrites all eight columns, including any null
     * values from the user object.
     */
    public void savePeopleAround(List<PeopleUser> peopleUsers) {
        this.openDatabase();
        int j = peopleUsers.size();
        PeopleUser u;
        for (int i = 0; i < j; i++) {
            u = peopleUsers.get(i);
            ContentValues values = new ContentValues();
            values.put("USER_ID", u.getUserId());
            values.put("USER_NAME", u.getUserName());
            values.put("U_ID", u.getUId());
            values.put("TAG_LINE", u.getTagLine());
            values.put("PRO_PIC", u.getUserImage());
            values.put("USER_TYPE", u.getUserType());
            values.put("EXIST_CONN", u.getExistConn());
            values.put("VERIFIED", u.getVerified());

            // Insert is ignored for an existing user, so update that row instead
            if (this.database.insertWithOnConflict(this.peopleAroundTable, null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
                this.database.update(this.peopleAroundTable, values, "USER_ID=?", new String[]{u.getUserId()});
            }
        }
        this.closeDatabase();
    }

    /**
     * Runs the same upsert as savePeopleAround for a single user, with the same column mapping
     * into PEOPLE_ARROUND.
     */
    public void savePerson(PeopleUser peopleUsers) {
        this.openDatabase();
        PeopleUser u;
        u = peopleUsers;
        ContentValues values = new ContentValues();
        values.put("USER_ID", u.getUserId());
        values.put("USER_NAME", u.getUserName());
        values.put("U_ID", u.getUId());
        values.put("TAG_LINE", u.getTagLine());
        values.put("PRO_PIC", u.getUserImage());
        values.put("USER_TYPE", u.getUserType());
        values.put("EXIST_CONN", u.getExistConn());
        values.put("VERIFIED", u.getVerified());

        // CONFLICT_IGNORE makes insertWithOnConflict return -1 when the USER_ID already exists,
        // which is the signal to update that row.
        if (this.database.insertWithOnConflict(this.peopleAroundTable, null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
            this.database.update(this.peopleAroundTable, values, "USER_ID=?", new String[]{u.getUserId()});
        }
        this.closeDatabase();
    }
}
