/*
 * Serves in-memory bodies over loopback HTTP to the tests. put registers a body and its MIME type
 * under a path and returns the URL to fetch. The server's thread then runs answer for each
 * request, reading the shared maps and the chunk delay. The server starts in the constructor and
 * runs until close.
 */
package com.github.zendezo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The web for the tests: an HTTP server on 127.0.0.1 (a free port) serving the bodies put into it,
 * answering HEAD with their length and a "Range: bytes=N-" request with the rest from N. A body can
 * be sent slowly, a chunk every few milliseconds, so that a download is seen while it runs.
 */
public class LocalWeb implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, byte[]> bodies = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    /**
     * Volatile because the test thread sets it while the server thread reads it between chunks.
     */
    private volatile int chunkDelayMillis;

    public LocalWeb() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String put(String path, String type, byte[] body) {
        bodies.put(path, body);
        types.put(path, type);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void setChunkDelay(int millis) {
        chunkDelayMillis = millis;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = bodies.get(path);
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the start offset is read: "bytes=1000-" on a 5000-byte body gives from 1000 and
            // Content-Range "bytes 1000-4999/5000".
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", types.get(path));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A range starting at offset 0 still answers 200, although Content-Range is set.
        int status = from > 0 ? 206 : 200;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // HEAD reports the full body length, even when a range was asked for.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        // The declared length is only the remainder, 4000 bytes in the example above.
        exchange.sendResponseHeaders(status, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < body.length; i += 4096) {
                // Writes at most 4096 bytes per step and flushes each one so the client sees
                // progress; from 1000 on a 10000-byte body the steps are 4096, 4096 and 808.
                out.write(body, i, Math.min(4096, body.length - i));
                out.flush();
                if (chunkDelayMillis > 0) {
                    Thread.sleep(chunkDelayMillis);
                }
            }
        } catch (InterruptedException | IOException e) {
            // the client went away, as a paused download does
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
