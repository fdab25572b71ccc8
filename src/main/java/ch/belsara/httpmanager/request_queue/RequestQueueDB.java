/*
 * Persists queued Request objects in one SQLite table, one row per request, and hands them back
 * one at a time. The two map fields are stored as JSON through Gson and read back with
 * PARAMS_TYPE; the enum is stored as its name and the flag as 0 or 1. insert assigns the row id to
 * the request, getNextRequest picks the oldest due row, and delete removes a row by that id.
 */
package ch.belsara.httpmanager.request_queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * SQLite store of the requests that wait in the RequestQueue.
 */
public class RequestQueueDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "request_queue.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "requests";
    /**
     * Captures the generic type, so Gson rebuilds the stored columns as Map<String, String> rather
     * than as a raw map.
     */
    private static final Type PARAMS_TYPE = new TypeToken<Map<String, String>>() {}.getType();
    private final Gson mGson = new Gson();

    public RequestQueueDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from handing out an id that was used before, so ids grow in
        // insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, method TEXT, "
                + "multipart INTEGER, parts TEXT, param_json TEXT, url_params TEXT, "
                + "pending_retry_count INTEGER, next_retry_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the request and gives it its id; a request stored again for a retry keeps its id.
     */
    public void insert(Request request) {
        ContentValues values = new ContentValues();
        if (request.getId() > 0) {
            // An id above 0 is written explicitly, so a request stored again keeps its place in
            // the id order. A new request leaves the column out, and SQLite picks the next id.
            values.put("id", request.getId());
        }
        values.put("url", request.getUrl());
        values.put("method", request.getMethod().name());
        values.put("multipart", request.isMultipart() ? 1 : 0);
        // A null map is stored as the text null, which Gson reads back as null.
        values.put("parts", mGson.toJson(request.getParts()));
        values.put("param_json", request.getParamJson());
        values.put("url_params", mGson.toJson(request.getUrlParams()));
        values.put("pending_retry_count", request.getPendingRetryCount());
        values.put("next_retry_time", request.getNextRetryTime());
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be stored, and
        // that value becomes the request's id.
        request.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    public void delete(Request request) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(request.getId())});
    }

    /**
     * The oldest request that is due, its next retry time 0 or past, or null.
     */
    public Request getNextRequest() {
        // A row is due when next_retry_time is 0 or strictly before now. Ordering by id with a
        // limit of 1 yields the oldest such row, and try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "next_retry_time = 0 OR next_retry_time < ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Request(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    Request.Method.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("method"))),
                    cursor.getInt(cursor.getColumnIndexOrThrow("multipart")) == 1,
                    mGson.<Map<String, String>>fromJson(cursor.getString(cursor.getColumnIndexOrThrow("parts")), PARAMS_TYPE),
                    cursor.getString(cursor.getColumnIndexOrThrow("param_json")),
                    mGson.<Map<String, String>>fromJson(cursor.getString(cursor.getColumnIndexOrThrow("url_params")), PARAMS_TYPE),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pending_retry_count")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("next_retry_time")));
        }
    }
}
