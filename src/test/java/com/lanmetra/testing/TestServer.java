package com.lanmetra.testing;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 for tests and for the start command: it serves the files of a folder
 * (stubs/backend by default) and routes a test puts in; "${base}" in a served text becomes the server's
 * own base URL, so feeds can name each other.
 */
public final class TestServer implements AutoCloseable {

    public static final class Route {
        public int status = 200;
        public byte[] body = new byte[0];
        public Map<String, String> headers = new ConcurrentHashMap<>();
    }

    private final HttpServer server;
    private final File folder;
    /**
     * Concurrent maps because the server thread handles requests while the test thread puts routes
     * and reads counts.
     */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    public final Map<String, String> lastRequestHeaders = new ConcurrentHashMap<>();
    /** While set, requests are answered only once it is counted down. */
    public volatile CountDownLatch hold;

    public TestServer() throws IOException {
        this(new File("stubs/backend"));
    }

    public TestServer(File folder) throws IOException {
        this.folder = folder;
        // Port 0 lets the system pick a free port, and base() reads back the real one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return base() + "/" + path;
    }

    /** Serves body at /path with the status and header pairs given. */
    public Route put(String path, int status, String body, String... headerPairs) {
        Route route = new Route();
        route.status = status;
        route.body = body.getBytes(StandardCharsets.UTF_8);
        // A trailing name with no value is ignored.
        for (int i = 0; i + 1 < headerPairs.length; i += 2) {
            route.headers.put(headerPairs[i], headerPairs[i + 1]);
        }
        routes.put("/" + path, route);
        return route;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Read once, so a latch set or cleared mid-request does not change this request.
        CountDownLatch gate = hold;
        if (gate != null) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        String path = exchange.getRequestURI().getPath();
        // Counted only after the hold is released, so a held request is not seen as a hit yet.
        hits.merge(path, 1, Integer::sum);
        // Repeated headers are joined with commas, and each request overwrites the previous one's
        // values.
        exchange.getRequestHeaders().forEach((k, v) -> lastRequestHeaders.put(k, String.join(",", v)));
        // A put route wins over a file of the same path.
        Route route = routes.get(path);
        if (route == null) {
            // The leading slash is dropped to resolve inside the folder.
            File file = new File(folder, path.substring(1));
            route = new Route();
            if (file.isFile()) {
                route.body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
            } else {
                route.status = 404;
            }
        }
        route.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        // -1 sends no body. A length of 0 would make the server switch to chunked encoding.
        exchange.sendResponseHeaders(route.status, route.body.length == 0 ? -1 : route.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(route.body);
        }
    }

    @Override
    public void close() {
        // Stops at once without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (work off the main thread posts back to it); fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Runs what the worker threads posted back, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass runs anything posted alongside the change that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
