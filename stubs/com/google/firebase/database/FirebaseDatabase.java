/*
 * Stand-in for the Firebase Realtime Database client (its server can't be reached from here): the
 * database is a JSON file shaped like the database's own JSON export, named by the system property
 * firebase.database.file and read anew at each read.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
