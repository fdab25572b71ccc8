/*
 * Checks PlayerDetailsAsynTask against a local server from TestSupport: received holds the request
 * lines the server saw, and outcome holds the callback's results. A list answer should be parsed
 * into LatestNews items by id and rendered title. A non-200 answer should be reported through
 * onFailed with its status.
 */
package com.peltevia.manjapada.AsyncTask;

import static org.junit.Assert.assertEquals;

import com.peltevia.manjapada.Model.LatestNews;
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
public class PlayerDetailsAsynTaskTest {

    private final List<String> received = new ArrayList<>();
    private final List<String> outcome = new ArrayList<>();
    private HttpServer server;

    @Before
    public void holdTasks() {
        TestSupport.holdTasks();
    }

    @After
    public void stopServer() {
        // Both tests start a server before fetching, so it is stopped without a null check.
        server.stop(0);
    }

    /**
     * Runs the task with a callback that writes to outcome, then releases the held tasks so the
     * callbacks have fired on return.
     */
    private void fetchPlayers() {
        new PlayerDetailsAsynTask(RuntimeEnvironment.getApplication(), new PlayerDetailsAsynTask.Callback() {
            @Override
            public void onSuccess(LatestNews[] players) {
                for (LatestNews player : players) {
                    outcome.add(player.getId() + " " + player.getTittle());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                outcome.add("failed " + errorCode);
            }
        }).execute();
        TestSupport.runTasks();
    }

    @Test
    public void fetchesAndParsesThePlayers() throws Exception {
        server = TestSupport.startServer(200, "[{\"id\":4,\"title\":{\"rendered\":\"Keeper\"}},"
                + "{\"id\":9,\"title\":{\"rendered\":\"Striker\"}}]", received);
        fetchPlayers();
        // The first request must ask the players endpoint with this exact query.
        assertEquals("GET /wp-json/sportspress/v2/players?_embed&seasons=130&per_page=50\n", received.get(0));
        List<String> players = new ArrayList<>();
        players.add("4 Keeper");
        players.add("9 Striker");
        assertEquals(players, outcome);
    }

    @Test
    public void aFailedAnswerHandsOnItsStatus() throws Exception {
        server = TestSupport.startServer(404, "{}", received);
        fetchPlayers();
        // A 404 gives exactly one failure entry carrying that status.
        assertEquals(1, outcome.size());
        assertEquals("failed 404", outcome.get(0));
    }
}
