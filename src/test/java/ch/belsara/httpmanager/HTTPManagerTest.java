/*
 * Checks HTTPManager against a local HttpServer from TestSupport, which answers with a fixed
 * status and body and records each request. The assertions expect each record to be the request
 * line, a newline, then the body.
 */
package ch.belsara.httpmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltevia.manjapada.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HTTPManagerTest {

    /**
     * The paths in the assertions start with /wp-json/, so the base url property is expected to
     * end there.
     */
    private static final String URL = System.getProperty("manjapada.base_url") + "items";

    @Test
    public void urlParamsAreAppendedAsAnEncodedQuery() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer server = TestSupport.startServer(200, "found", received);
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("team", "Blasters FC");
            params.put("q", "a&b=c");
            Response response = new HTTPManager(URL + "?page=2").get(params);
            assertEquals(200, response.getStatusCode());
            assertEquals("found", response.getResponseBody());
            // LinkedHashMap keeps team before q. Both are joined with & because the url already
            // contains ?page=2.
            assertEquals("GET /wp-json/items?page=2&team=Blasters+FC&q=a%26b%3Dc\n", received.get(0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void multipartPartsAreFormFields() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer server = TestSupport.startServer(200, "", received);
        try {
            Map<String, String> parts = new LinkedHashMap<>();
            parts.put("name", "Sahal");
            new HTTPManager(URL).putMultiPart(parts);
            String request = received.get(0);
            // The body begins with -- because the first part opens with its boundary delimiter.
            assertTrue(request, request.startsWith("PUT /wp-json/items\n--"));
            assertTrue(request, request.contains("Content-Disposition: form-data; name=\"name\"\r\n\r\nSahal\r\n"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noConnectionGivesStatusZero() {
        // No server runs in this test, so the connection fails and send turns the IOException into
        // status 0.
        assertEquals(0, new HTTPManager(URL).post("{}").getStatusCode());
    }
}
