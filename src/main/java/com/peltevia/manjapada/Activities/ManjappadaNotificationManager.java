/*
 * Posts a system notification whose tap opens a screen chosen by a one-letter type code, and does
 * this through one shared instance. getInstance creates that instance on the first call and keeps
 * the first Context it is given; later calls return the same instance and ignore their argument.
 * displayNotification sets the title and expanded body text, then picks and fills the target
 * Intent and wraps it in a PendingIntent. It then plays the default notification sound and posts
 * the notification under a random id.
 */
package com.peltevia.manjapada.Activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.peltevia.manjapada.Model.Constants;
import com.peltevia.manjapada.Model.LatestNews;
import com.peltevia.manjapada.R;

import java.util.Random;

public class ManjappadaNotificationManager {

    private static ManjappadaNotificationManager mInstance;
    private Context mCtx;

    private ManjappadaNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and create
     * two instances.
     */
    public static synchronized ManjappadaNotificationManager getInstance(Context context){
        if (mInstance == null) {
            mInstance = new ManjappadaNotificationManager(context);
        }
        return mInstance;
    }

    //this method is allowing us to display the notification
    //we are passing the title and message that is needed to be displayed in the notification
    public void displayNotification(String title, String body, String type, String link){

        // On Android 8.0 and later, the notification is shown only if a channel with this id
        // already exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, Constants.CHANEL_ID)
                .setSmallIcon(R.drawable.manjappada)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        //On click of the notification it should take us to this activity
        Intent notificationIntetn = new Intent(mCtx, HomePageActivity.class);
        Log.e("showin_type","From: "+type);
        // type must not be null, since it is compared directly. Codes match case-insensitively,
        // and any code not listed keeps the HomePageActivity target.
        if(type.equalsIgnoreCase("n")){
            Log.e("showin_type","From: loading latest news link"+link);
            // A non-empty link opens the news details screen with the link and a LatestNews that
            // carries only the title; without a link, the full news list opens.
            if(link != null && !link.equalsIgnoreCase("")) {
                notificationIntetn = new Intent(mCtx, NewsDetailsActivity.class);
                notificationIntetn.putExtra("IS_NEWS_FROM_NOTIFICATION", true);
                notificationIntetn.putExtra("LINK", link);
                LatestNews news = new LatestNews();
                news.setTitle(title);
                notificationIntetn.putExtra("Latest_news", news);
            }else{
                notificationIntetn = new Intent(mCtx, LatestNewsActivity.class);
            }
        }
        else if(type.equalsIgnoreCase("m")){
            Log.e("showin_type","From: loading match");
            notificationIntetn = new Intent(mCtx, ScheduleActivity.class);
        }
        else if(type.equalsIgnoreCase("g")){
            // Here the notification's own title and body become the news item shown on the details
            // screen, and no link extra is added.
            notificationIntetn = new Intent(mCtx, NewsDetailsActivity.class);
            LatestNews news = new LatestNews();
            news.setTitle(title);
            news.setContent(body);
            news.setImageUrl("");
            notificationIntetn.putExtra("Latest_news", news);
        }
        else if(type.equalsIgnoreCase("c")){
            notificationIntetn = new Intent(mCtx, ChantsActivity.class);
        }
        // The notification's id is also its PendingIntent's request code, so each notification
        // keeps its own extras.
        int notificationId = new Random().nextInt(1000);
        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, notificationId, notificationIntetn, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // DEFAULT_ALL asks for the default sound, vibration and lights. HIGH priority sets how
        // prominent the notification is before Android 8.0, where channels do not exist.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotiManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setSmallIcon(R.drawable.manjappada); // Notification icon
            mBuilder.setColor(Color.YELLOW);
        }
        else {
            mBuilder.setSmallIcon(R.drawable.manjappada); // Notification icon

        }
        // Plays the default notification sound directly as well. Any exception, such as a null
        // Ringtone, is printed and swallowed, so the notification is still posted.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mCtx, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNotiManager != null) {
            Notification nobj = mBuilder.build();
            nobj.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotiManager.notify(notificationId, mBuilder.build());
        }
    }
}
