// Stand-in for the ad config/statistics server, on this machine only (loopback).
// POST /config answers the ad config (ad-config.json beside this file, or -Devrenix.config=<file>)
// and logs "[config] sent <config> for <request>"; GET /w/BasCount/... logs "[stat] <path?query>"
// and answers "ok". Log lines go to `log` and System.out. Run: java server.ConfigServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigServer {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println("[server] listening on port " + port);
    }

    /** Starts the server (port 0 picks a free one) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", ex -> {
            if (!ex.getRequestMethod().equals("POST")) {
                answer(ex, 405, "");
                return;
            }
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String config = new String(Files.readAllBytes(Paths.get(
                    System.getProperty("evrenix.config", "stubs/server/ad-config.json"))), StandardCharsets.UTF_8);
            record("[config] sent " + config.replaceAll("\\s*\n\\s*", " ").trim() + " for " + request);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            answer(ex, 200, config);
        });
        server.createContext("/w/BasCount/", ex -> {
            record("[stat] " + ex.getRequestURI());
            answer(ex, 200, "ok");
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void record(String line) {
        log.add(line);
        System.out.println(line);
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
