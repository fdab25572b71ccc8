/*
 * Forwards the data payload of each incoming message to ManjappadaNotificationManager. The title,
 * body, type and link keys are read from it, and any key the message lacks is passed as null.
 */
package com.peltevia.manjapada.Activities;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages and posts each as a notification.
 */
public class PushMessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        ManjappadaNotificationManager.getInstance(getApplicationContext())
                .displayNotification(data.get("title"), data.get("body"), data.get("type"), data.get("link"));
    }
}
