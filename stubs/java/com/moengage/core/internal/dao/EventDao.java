/*
 * A SQLiteOpenHelper singleton built on the application context, whose data methods are
 * synchronized on that one instance. Events go in through addEvent, come back through query as
 * DataPoints in _id order, are packed into batch rows and are removed by id inside one
 * transaction; a row whose text is not valid JSON is logged and skipped, and a limit of zero or
 * less means no limit.
 */
package com.moengage.core.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.Logger;
import com.moengage.core.model.DataPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's EventDao: the SDK's SQLite store ("MOEInteractions") of tracked
 * events (table datapoints: _id, gtime, details) and of the batches made from them that wait to
 * be sent (table batch_data: _id, batch_data).
 */
public class EventDao extends SQLiteOpenHelper {

    private static EventDao instance;

    private EventDao(Context context) {
        super(context, "MOEInteractions", null, 1);
    }

    public static EventDao getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDao.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new EventDao(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE datapoints (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT)");
        db.execSQL("CREATE TABLE batch_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addEvent(Event event) {
        ContentValues values = new ContentValues();
        values.put("gtime", event.time);
        values.put("details", event.details);
        getWritableDatabase().insert("datapoints", null, values);
    }

    /** The stored events not yet batched, oldest first. */
    public synchronized ArrayList<DataPoint> getBatchData() {
        return query("datapoints", "details", -1);
    }

    public synchronized void deleteEvents(List<DataPoint> events) {
        delete("datapoints", events);
    }

    public synchronized void addBatch(JSONObject batch) {
        ContentValues values = new ContentValues();
        values.put("batch_data", batch.toString());
        getWritableDatabase().insert("batch_data", null, values);
    }

    /** Up to limit batches waiting to be sent, oldest first. */
    public synchronized ArrayList<DataPoint> getBatches(int limit) {
        return query("batch_data", "batch_data", limit);
    }

    public synchronized void deleteBatch(DataPoint batch) {
        getWritableDatabase().delete("batch_data", "_id = ?", new String[]{String.valueOf(batch.id)});
    }

    private ArrayList<DataPoint> query(String table, String column, int limit) {
        ArrayList<DataPoint> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"_id", column}, null, null,
                null, null, "_id ASC", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                try {
                    rows.add(new DataPoint(cursor.getLong(0), new JSONObject(cursor.getString(1))));
                } catch (Exception e) {
                    Logger.error("Core_EventDao query() : unreadable row in " + table, e);
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private void delete(String table, List<DataPoint> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DataPoint row : rows) {
                db.delete(table, "_id = ?", new String[]{String.valueOf(row.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
