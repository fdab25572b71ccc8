package com.peltevia.manjapada;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: background tasks that run when the test says, a server on this machine at
 * the base address of the setting manjapada.base_url, and database files for the Firebase
 * stand-in.
 */
public final class TestSupport {

    private static final List<Runnable> TASKS = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * AsyncTasks wait until runTasks.
     */
    public static void holdTasks() {
        TASKS.clear();
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
    }

    /**
     * Runs the waiting background work and what it posts to the main thread, until none is left.
     */
    public static void runTasks() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            List<Runnable> tasks = new ArrayList<>(TASKS);
            TASKS.clear();
            tasks.forEach(Runnable::run);
        } while (!TASKS.isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * A server at the base address that answers every request with status and body, and records
     * the request bodies it got in the list.
     */
    public static HttpServer startServer(int status, String body, List<String> received) throws IOException {
        URI base = URI.create(System.getProperty("manjapada.base_url"));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                        + new String(request, StandardCharsets.UTF_8));
            }
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /**
     * Points the Firebase stand-in at a new file holding json.
     */
    public static void useDatabase(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    public static void useMissingDatabase() {
        System.setProperty("firebase.database.file", new File("missing-database.json").getAbsolutePath());
    }
}
