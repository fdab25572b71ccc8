/*
 * Sends one HTTP request per call through HttpURLConnection and wraps the status and text body in
 * a Response. The public methods only choose the verb, the target url and the body. get adds an
 * encoded query, post and put send JSON text, and the multipart variants build a form-data body;
 * all of them end in send. A body is written only when one is given, and the answer is read from
 * the normal or the error stream according to the status. Any IOException becomes status 0, with
 * the exception message as the body.
 */
package ch.belsara.httpmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one HTTP request to its url and returns the answer; when no connection can be made the
 * Response has status 0.
 */
public class HTTPManager {

    /**
     * In milliseconds, and used as both the connect and the read timeout, so a call can wait up to
     * 30 s for each.
     */
    private static final int TIMEOUT = 30000;
    private final String mUrl;

    public HTTPManager(String url) {
        mUrl = url;
    }

    public Response get() {
        return send("GET", mUrl, null, null);
    }

    /**
     * The parameters are appended to the url as an encoded query.
     */
    public Response get(Map<String, String> urlParams) {
        StringBuilder url = new StringBuilder(mUrl);
        if (urlParams != null) {
            for (Map.Entry<String, String> param : urlParams.entrySet()) {
                // The separator is chosen again for each parameter. With the url ...?page=2 and
                // team=Blasters FC, the result is ...?page=2&team=Blasters+FC, because form
                // encoding turns a space into + and & into %26.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return send("GET", url.toString(), null, null);
    }

    public Response post(String paramJson) {
        return sendJson("POST", paramJson);
    }

    public Response put(String paramJson) {
        return sendJson("PUT", paramJson);
    }

    public Response postMultiPart(Map<String, String> parts) {
        return sendMultiPart("POST", parts);
    }

    public Response putMultiPart(Map<String, String> parts) {
        return sendMultiPart("PUT", parts);
    }

    private Response sendJson(String method, String paramJson) {
        // A null JSON text becomes an empty body, so POST and PUT still write a body and send the
        // Content-Type header.
        return send(method, mUrl, "application/json; charset=utf-8", paramJson == null ? new byte[0] : paramJson.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each part is a form field of its own in a multipart/form-data body.
     */
    private Response sendMultiPart(String method, Map<String, String> parts) {
        // A random UUID serves as the boundary, so it is unlikely to appear inside any part value.
        String boundary = UUID.randomUUID().toString();
        StringBuilder body = new StringBuilder();
        if (parts != null) {
            for (Map.Entry<String, String> part : parts.entrySet()) {
                body.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.getKey()).append("\"\r\n\r\n")
                        .append(part.getValue()).append("\r\n");
            }
        }
        // The closing delimiter, with its trailing --, is written even when there are no parts.
        body.append("--").append(boundary).append("--\r\n");
        return send(method, mUrl, "multipart/form-data; boundary=" + boundary, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Response send(String method, String url, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, which can be null; read then
            // returns an empty body.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            return new Response(status, read(in));
        } catch (IOException e) {
            return new Response(0, e.getMessage());
        } finally {
            // This runs on success and on failure, so each call releases its connection either
            // way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Closing the stream here ends the answer. The bytes are decoded as UTF-8, whatever
        // charset the server names.
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = stream.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only to satisfy the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
