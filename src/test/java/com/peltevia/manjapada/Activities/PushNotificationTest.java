/*
 * Checks that push messages become notifications whose tap intent opens the right screen. push
 * feeds a message intent to PushMessageReceiver, started as a service. It returns the intent saved
 * in the first posted notification's PendingIntent, which the tests check or replay into
 * NewsDetailsActivity. One test calls ManjappadaNotificationManager directly, and one starts
 * FirebaseMessageManager and reads the captured log.
 */
package com.peltevia.manjapada.Activities;

import static com.peltevia.manjapada.Activities.LatestNewsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.peltevia.manjapada.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * The shadow of this manager lists every posted notification.
     */
    private NotificationManager notifications;

    @Before
    public void forgetTheContextOfEarlierTests() throws Exception {
        // Clears the static mInstance before each test, so no instance left in the field by an
        // earlier test, made with that test's application, stays there.
        Field instance = ManjappadaNotificationManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Delivers a push message to the app's receiver and returns the intent its notification opens.
     */
    private Intent push(String type, String link) {
        Intent message = new Intent().putExtra("title", "Match day").putExtra("body", "Kick-off at eight").putExtra("type", type);
        if (link != null) {
            message.putExtra("link", link);
        }
        // Clears earlier notifications so get(0) below is the one this message posts.
        notifications.cancelAll();
        // Runs the service's create and one start command with this message, with flags 0 and
        // start id 1.
        Robolectric.buildService(PushMessageReceiver.class, message).create().startCommand(0, 1);
        // The saved intent is the one the notification's PendingIntent wraps.
        return shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void newsMessageWithALinkOpensTheLinkInNewsDetails() {
        // Type n with a link: the details screen is expected to show its web view with that link
        // loaded.
        Intent open = push("n", "http://127.0.0.1:9/news/7");
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(R.drawable.manjappada, notification.getSmallIcon().getResId());
        assertEquals("Match day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kick-off at eight", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ManjappadaChanelID", notification.getChannelId());

        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        WebView page = details.findViewById(R.id.news_details_webView);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("http://127.0.0.1:9/news/7", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void eachNewsNotificationOpensItsOwnArticle() {
        ManjappadaNotificationManager manager = ManjappadaNotificationManager.getInstance(RuntimeEnvironment.getApplication());
        manager.displayNotification("First", "One", "n", "http://127.0.0.1:9/news/1");
        manager.displayNotification("Second", "Two", "n", "http://127.0.0.1:9/news/2");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Only non-emptiness is required; each notification present is checked against the link of
        // its own title.
        assertFalse(shown.isEmpty());
        for (Notification notification : shown) {
            String link = notification.extras.getString(Notification.EXTRA_TITLE).equals("First") ? "1" : "2";
            assertEquals("http://127.0.0.1:9/news/" + link, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("LINK"));
        }
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // Without a link, n opens the news list, m the schedule, c the chants, and an unlisted
        // type the home page.
        assertEquals(LatestNewsActivity.class.getName(), push("n", null).getComponent().getClassName());
        assertEquals(ScheduleActivity.class.getName(), push("m", null).getComponent().getClassName());
        assertEquals(ChantsActivity.class.getName(), push("c", null).getComponent().getClassName());
        assertEquals(HomePageActivity.class.getName(), push("x", null).getComponent().getClassName());

        // Type g opens the details screen with the message's title and body as its text.
        Intent general = push("g", null);
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, general).setup().get();
        assertEquals("Match day", text(details, R.id.news_title_view));
        assertEquals("Kick-off at eight", text(details, R.id.news_description));
    }

    @Test
    public void tokenRefreshSubscribesToAll() {
        // Both expected lines are looked for anywhere in the log Robolectric captured.
        Robolectric.buildService(FirebaseMessageManager.class).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertTrue(logs.stream().anyMatch(log -> log.msg.equals("Subscribed to topic all")));
        assertTrue(logs.stream().anyMatch(log -> log.msg.equals("Refreshed token received: false")));
    }
}
