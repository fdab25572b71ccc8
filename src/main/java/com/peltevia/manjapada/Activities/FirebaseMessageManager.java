/*
 * Each time the instance-ID token refreshes, subscribes this device to the "all" messaging topic,
 * then fetches the token and logs only whether one was returned.
 */
package com.peltevia.manjapada.Activities;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseMessageManager extends FirebaseInstanceIdService {

    private static final String LOG_TAG = "My token";
    @Override
    public void onTokenRefresh() {
        // The subscription is repeated on every refresh, so it is restored after the token
        // changes.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Logging whether a token was received, without the token itself
        Log.e(LOG_TAG, "Refreshed token received: " + (refreshedToken != null));
    }
}
