/*
 * Exercises RequestQueue end to end with Robolectric. A local server records requests, queued work
 * is held until TestSupport.runTasks, outcomes are read from the broadcasts sent to the
 * application, and the requests table is inspected directly. The cases cover a first-try success,
 * retries that run out after a server error, and a request queued while offline.
 */
package ch.belsara.httpmanager.request_queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltevia.manjapada.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    private static final String URL = System.getProperty("manjapada.base_url") + "items";
    private final List<String> received = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void holdTasks() {
        // Queued work waits until runTasks, so each test decides when sending happens.
        TestSupport.holdTasks();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns the most recent broadcast, or null when nothing has been broadcast yet.
     */
    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.isEmpty() ? null : broadcasts.get(broadcasts.size() - 1);
    }

    @Test
    public void aPostQueuedWhileOnlineIsSentAndAnnounced() throws Exception {
        server = TestSupport.startServer(201, "{\"created\":true}", received);
        // A 201 on the first try ends the request, even though it was allowed three tries.
        long id = RequestQueue.getInstance(app).enqueue(new Request(Request.Method.POST, URL, "{\"name\":\"flag\"}", 3));
        TestSupport.runTasks();

        assertEquals("POST /wp-json/items\n{\"name\":\"flag\"}", received.get(0));
        Intent complete = lastBroadcast();
        assertEquals("ch.belsara.httpmanager.send_complete", complete.getAction());
        assertEquals(id, complete.getLongExtra("request_id", -1));
        assertEquals(201, complete.getIntExtra("response_status", 0));
        assertEquals("{\"created\":true}", complete.getStringExtra("response_body"));
        // A completed request leaves no row that could be picked again.
        assertNull(new RequestQueueDB(app).getNextRequest());
    }

    @Test
    public void aFailureIsRetriedLaterUntilItsCountRunsOut() throws Exception {
        server = TestSupport.startServer(500, "down", received);
        long before = System.currentTimeMillis();
        long id = RequestQueue.getInstance(app).enqueue(new Request(Request.Method.PUT, URL, "{}", 2));
        TestSupport.runTasks();

        assertEquals(1, received.size());
        // There is no broadcast yet, because one of the two tries remains.
        assertNull(lastBroadcast());
        RequestQueueDB db = new RequestQueueDB(app);
        // The stored row exists but is not due, so the query finds nothing.
        assertNull(db.getNextRequest());
        try (Cursor stored = db.getReadableDatabase().rawQuery(
                "SELECT id, pending_retry_count, next_retry_time FROM requests", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(id, stored.getLong(0));
            assertEquals(1, stored.getInt(1));
            long nextRetry = stored.getLong(2);
            // The count fell from 2 to 1, and the retry was set 300000 ms, five minutes, after the
            // failure. The window from before the call to now allows for whenever that happened.
            assertTrue(nextRetry >= before + 300000 && nextRetry <= System.currentTimeMillis() + 300000);
            // Time 1 is non-zero and in the past, so the row becomes due at once for sync.
            db.getWritableDatabase().execSQL("UPDATE requests SET next_retry_time = 1");
        }

        RequestQueue.getInstance(app).sync();
        TestSupport.runTasks();
        assertEquals(2, received.size());
        Intent failed = lastBroadcast();
        // The second 500 uses the last try, so the failure is announced with the server's status
        // and body.
        assertEquals("ch.belsara.httpmanager.send_failed", failed.getAction());
        assertEquals(id, failed.getLongExtra("request_id", -1));
        assertEquals(500, failed.getIntExtra("response_status", 0));
        assertEquals("down", failed.getStringExtra("response_body"));
        // After the final failure, no row is left to retry.
        assertNull(db.getNextRequest());
    }

    @Test
    public void whileOfflineNothingIsSentUntilTheNextSync() throws Exception {
        server = TestSupport.startServer(200, "ok", received);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RequestQueue.getInstance(app).enqueue(new Request(Request.Method.POST, URL, "{\"offline\":1}", 1));
        TestSupport.runTasks();
        assertTrue(received.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        RequestQueue.getInstance(app).sync();
        TestSupport.runTasks();
        // The single try was not spent while offline, since after sync the request is still sent.
        assertEquals("POST /wp-json/items\n{\"offline\":1}", received.get(0));
        assertEquals("ch.belsara.httpmanager.send_complete", lastBroadcast().getAction());
    }
}
