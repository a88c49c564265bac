/*
 * Stand-in for the web stats service that the app reads its players from (adapters/WebAdapter,
 * through helpers/JsonRequestBuilder), which can't be reached here. Plain JDK code that answers the
 * app's two form POSTs from a data folder, read anew on each request:
 *   POST /{platform}/playerlist/ players=a,b,...  answers {"list": {"a": {...}, ...}} with each named
 *                                                  player it holds on that platform (none: an empty list)
 *   POST /{platform}/player/ player=a             answers a's object, or an empty body when it holds none
 * A player is the file DATA/{platform}/{name}.json, the object that the service answers for it.
 *
 * Run: java stubs/statsservice/StatsServiceStub.java [PORT] [DATA]   (defaults: 8080, stubs/data)
 * and start the app with -Dbf3stats.api=http://localhost:PORT
 */
package statsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StatsServiceStub {
    private final HttpServer server;
    private final Path data;

    /** Port 0 takes a free port. */
    public StatsServiceStub(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StatsServiceStub stub = new StatsServiceStub(port, data);
        stub.start();
        System.out.println("Stats service stand-in at " + stub.getAddress() + ", data " + data.toAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address for the app's bf3stats.api setting. */
    public String getAddress() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // "/pc/player/" splits into "", "pc", "player"
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = null;
        if ("POST".equals(exchange.getRequestMethod()) && path.length == 3) {
            if (path[2].equals("playerlist")) {
                body = playerList(path[1], form.get("players"));
            } else if (path[2].equals("player")) {
                String player = readPlayer(path[1], form.get("player"));
                body = player != null ? player : "";
            }
        }
        byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String playerList(String platform, String names) throws IOException {
        StringBuilder sb = new StringBuilder("{\"list\":{");
        String separator = "";
        for (String listed : names != null ? names.split(",") : new String[0]) {
            String name = listed.trim();
            String player = readPlayer(platform, name);
            if (player != null) {
                sb.append(separator).append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\":").append(player);
                separator = ",";
            }
        }
        return sb.append("}}").toString();
    }

    /** The player's object as stored, or null when the data holds no such player. */
    private String readPlayer(String platform, String name) throws IOException {
        if (name == null || name.isEmpty()) return null;
        Path file = data.resolve(platform).resolve(name + ".json");
        return Files.isRegularFile(file) ? Files.readString(file, StandardCharsets.UTF_8).trim() : null;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
