/*
 * Stand-in for Firebase's DatabaseReference: a path in the JSON tree of the database file. A
 * single-value listener is called later on the main thread, never inside the call.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    static final String FILE_PROPERTY = "firebase.database.file";
    private final String mPath;
    private final Set<ValueEventListener> mListeners = new HashSet<>();

    DatabaseReference(String path) {
        mPath = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mPath.isEmpty() ? path : mPath + "/" + path);
    }

    /**
     * There is no local cache to keep: every read goes to the file.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        mListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.remove(listener)) {
                    return;
                }
                String file = System.getProperty(FILE_PROPERTY, "firebase-database.json");
                JsonElement root;
                try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                    root = JsonParser.parseReader(reader);
                } catch (IOException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError("Can't read the database " + file + ": " + e));
                    return;
                }
                listener.onDataChange(new DataSnapshot(root).child(mPath));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }
}
