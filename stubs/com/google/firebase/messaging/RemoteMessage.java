/*
 * Stand-in for Firebase's RemoteMessage: a push message's data, key to value.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                mData.put(key, extras.getString(key));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
