/*
 * Drives the latest-news screen against a local HTTP server from TestSupport that records each
 * request. The main test loads the two posts in POSTS and checks the list titles. It then reopens
 * the screen with the server stopped to reach the cached list, and opens the first post's details
 * to check its fields, share text and back navigation. The other tests cover an unreachable server
 * and an empty answer. Each test holds tasks first and releases them with TestSupport.runTasks, so
 * the loading message can be seen before results arrive.
 */
package com.peltevia.manjapada.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LatestNewsActivityTest {

    /**
     * The first title mixes a tag and an entity: the list should show it stripped, decoded and
     * capitalised, the details screen stripped but lower-case, and the share text untouched.
     */
    static final String POSTS = "[" + post(7, "kerala win <em>again</em> &amp; lead", "2024-03-05T18:30:00")
            + "," + post(8, "second post", "2024-03-06T09:05:00") + "]";
    /**
     * Request lines seen by the server, in order; each entry begins with the method and path.
     */
    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    /**
     * Builds one post with embedded featured media; id feeds the link, the body and the image
     * name, while title and date are pasted in unescaped, so they must hold no quotes or
     * backslashes.
     */
    static String post(int id, String title, String date) {
        return "{\"id\":" + id + ",\"date\":\"" + date + "\",\"link\":\"http://127.0.0.1:9/news/" + id + "\","
                + "\"title\":{\"rendered\":\"" + title + "\"},"
                + "\"content\":{\"rendered\":\"<p>Story <b>" + id + "</b></p>\"},"
                + "\"_embedded\":{\"wp:featuredmedia\":{\"first\":{\"source_url\":\"http://127.0.0.1:9/" + id + ".png\"}}}}";
    }

    @Before
    public void holdTasks() {
        TestSupport.holdTasks();
    }

    @After
    public void stopServer() {
        // Null when a test starts no server or stops it itself mid-test, as the first test does.
        if (server != null) {
            server.stop(0);
        }
    }

    private static LatestNewsActivity openNews() {
        return Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
    }

    private static List<String> titles(LatestNewsActivity news) {
        RecyclerView list = news.findViewById(R.id.latest_news_list);
        // Rows exist only after a layout pass; the 2000-pixel height fits both rows, and a row
        // that did not fit would be missing from the result.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.news_title_view)).getText().toString());
        }
        return titles;
    }

    private static String error(LatestNewsActivity news) {
        assertEquals(View.VISIBLE, news.findViewById(R.id.error_layout).getVisibility());
        return ((TextView) news.findViewById(R.id.error_view)).getText().toString();
    }

    @Test
    public void showsAndCachesTheServersNewsAndOpensTheirDetails() throws Exception {
        server = TestSupport.startServer(200, POSTS, received);
        LatestNewsActivity news = openNews();
        assertEquals(news.getString(R.string.loading), error(news));
        TestSupport.runTasks();
        assertTrue(received.get(0).startsWith("GET /wp-json/wp/v2/posts?"));
        assertEquals(View.GONE, news.findViewById(R.id.error_layout).getVisibility());
        List<String> shown = new ArrayList<>();
        shown.add("Kerala win again & lead");
        shown.add("Second post");
        assertEquals(shown, titles(news));

        // No server and no runTasks for the second screen, so its titles can only come from what
        // the first load stored.
        server.stop(0);
        server = null;
        LatestNewsActivity again = openNews();
        assertEquals(shown, titles(again));

        RecyclerView list = news.findViewById(R.id.latest_news_list);
        list.getChildAt(0).performClick();
        Intent details = shadowOf(news).getNextStartedActivity();
        NewsDetailsActivity detailsScreen = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
        Toolbar toolbar = detailsScreen.findViewById(R.id.toolbar);
        assertEquals("kerala win again & lead", toolbar.getTitle().toString());
        assertEquals("kerala win again & lead", text(detailsScreen, R.id.news_title_view));
        assertEquals("05 Mar 24, 18:30", text(detailsScreen, R.id.news_date_view));
        // trim drops the line breaks the paragraph markup leaves at the end.
        assertEquals("Story 7", text(detailsScreen, R.id.news_description).trim());
        assertNotNull(((SimpleDraweeView) detailsScreen.findViewById(R.id.news_icons)).getController());

        ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(
                toolbar.getMenu().findItem(R.id.action_share));
        assertNotNull(share);
        String shared = shareIntent(detailsScreen).getStringExtra(Intent.EXTRA_TEXT);
        // Raw title, blank line, link, newline; the shared text doubles as the failure message.
        assertTrue(shared, shared.startsWith("kerala win <em>again</em> &amp; lead\n\nhttp://127.0.0.1:9/news/7\n"));

        news.onBackPressed();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The intent that ShareActionProvider hands to its chooser model.
     */
    private static Intent shareIntent(Context context) throws Exception {
        // The model is looked up by history file name, so the default name with the details screen
        // as context reaches the model its share provider filled in.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object chooser = get.invoke(null, context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getDeclaredMethod("getIntent");
        getIntent.setAccessible(true);
        return (Intent) getIntent.invoke(chooser);
    }

    @Test
    public void withTheServerDownShowsNoInternetConnection() {
        // No server is started, so the request goes unanswered and the no-connection message
        // replaces the loading one.
        LatestNewsActivity news = openNews();
        TestSupport.runTasks();
        assertEquals(news.getString(R.string.no_internet_connection), error(news));
    }

    @Test
    public void anEmptyListShowsTheNewsError() throws Exception {
        // A 200 answer with no posts is its own failure case, shown as news_error.
        server = TestSupport.startServer(200, "[]", received);
        LatestNewsActivity news = openNews();
        TestSupport.runTasks();
        assertEquals(news.getString(R.string.news_error), error(news));
    }
}
