/*
 * Stand-in for the app's config server (the real one can't be had here). Answers each GET with the
 * JSON file stored under that path (plus .json) in its data folder, 404 when there is none, and
 * keeps what a POST sends: a later GET of the same path answers it, and it is printed.
 * Run: java stubs/server/configserver/ConfigServer.java [port, default 8080] [data folder, default stubs/server/data]
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {

    /** What each POST sent, by path. */
    public final Map<String, String> posted = new ConcurrentHashMap<>();

    private final HttpServer server;

    /** Starts on localhost; port 0 takes a free one. */
    public ConfigServer(int port, Path dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, dataDir);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, Path dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            posted.put(path, body);
            System.out.println("POST /" + path + " " + body);
            send(exchange, 200, "{\"status\":\"ok\"}");
            return;
        }
        Path file = dataDir.resolve(path + ".json").normalize();
        if (posted.containsKey(path)) {
            send(exchange, 200, posted.get(path));
        } else if (!path.contains("..") && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readString(file));
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ConfigServer server = new ConfigServer(port, dir);
        System.out.println("Config server on http://localhost:" + server.port() + "/ serving " + dir.toAbsolutePath());
    }
}
