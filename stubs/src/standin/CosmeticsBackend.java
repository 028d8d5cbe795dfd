// Stand-in for the cosmetics backend: a small replacement on loopback.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cosmetics backend, on loopback. Reads the "cosmetics" of each player in a player
 * file and answers GET <base>/cosmetics?uuid=<32 hex digits> with {capeUrl, wings, bandana}, 404 for a
 * player without them; GET <base>/capes/<file> serves the cape files beside the player file.
 */
public final class CosmeticsBackend {

    /** Starts the backend (port 0: a free one) and returns its base URL. */
    public static String start(Path playerFile, int port) throws IOException {
        Map<String, JsonObject> cosmetics = new HashMap<>();
        for (JsonElement element : JsonParser.parseString(Files.readString(playerFile)).getAsJsonArray()) {
            JsonObject player = element.getAsJsonObject();
            if (player.has("cosmetics")) {
                cosmetics.put(player.get("uuid").getAsString().replace("-", ""), player.getAsJsonObject("cosmetics"));
            }
        }
        Path capes = playerFile.toAbsolutePath().getParent().resolve("capes");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            byte[] body = null;
            if (path.equals("/api/cosmetics") && query != null && query.startsWith("uuid=")) {
                JsonObject entry = cosmetics.get(query.substring(5));
                if (entry != null) {
                    JsonObject answer = new JsonObject();
                    if (entry.has("cape")) answer.addProperty("capeUrl", base + "/capes/" + entry.get("cape").getAsString());
                    answer.addProperty("wings", entry.has("wings") && entry.get("wings").getAsBoolean());
                    answer.addProperty("bandana", entry.has("bandana") && entry.get("bandana").getAsBoolean());
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/api/capes/")) {
                Path file = capes.resolve(path.substring("/api/capes/".length())).normalize();
                if (file.startsWith(capes) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return base;
    }

    /** Runs the backend alone: player file, then the port (default: a free one). */
    public static void main(String[] args) throws IOException {
        String base = start(Path.of(args.length > 0 ? args[0] : "stubs/players.json"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Cosmetics-Backend läuft unter " + base);
    }
}
