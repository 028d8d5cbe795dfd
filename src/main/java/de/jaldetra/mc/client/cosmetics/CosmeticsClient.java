/*
 * Fetches each player's cosmetics flags and cape URL from a backend over Java's HttpClient and
 * caches them per UUID. It then downloads the cape image and registers it as a dynamic texture,
 * storing the texture's identifier back on the player's entry. The layer renderers call
 * getCosmetics each time they draw and start loadPlayerCosmetics when it returns null. Results
 * land in the caches on HTTP callback threads, which is why both caches are concurrent maps. A
 * player's entry appears before the cape texture is ready, and its capeIdentifier stays null until
 * the image has been fetched and decoded.
 */
package de.jaldetra.mc.client.cosmetics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.config.ClientBrandConfig;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asynchroner Cosmetics-Loader für JaldetraClient.
 * Ruft die Daten über den nativen java.net.http.HttpClient vom Backend ab.
 */
public class CosmeticsClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(CosmeticsClient.class);
    /**
     * The base URL comes from ClientBrandConfig, so the jaldetra.apiBaseUrl system property
     * changes where these requests go.
     */
    private static final String API_ENDPOINT = ClientBrandConfig.API_BASE_URL + "/cosmetics?uuid=";

    private final HttpClient httpClient;
    /**
     * Gets one entry per UUID once a response or failure has been handled, empty results included.
     * Entries are never removed, so once an entry exists loadPlayerCosmetics never sends another
     * request for that UUID.
     */
    private final Map<UUID, PlayerCosmetics> cosmeticsCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the full cape URL. Only successful loads are stored, so a URL that failed is tried
     * again on its next call.
     */
    private final Map<String, class_2960> textureCache = new ConcurrentHashMap<>();

    /**
     * Datenklasse zur Speicherung der Kosmetiken eines spezifischen Spielers.
     */
    public static class PlayerCosmetics {
        private final String capeUrl;
        private final boolean wingsEnabled;
        private final boolean bandanaEnabled;
        /**
         * The only mutable field. It starts null and is filled in later by the texture future,
         * which is how the cape renderer knows the image is ready.
         */
        private class_2960 capeIdentifier;

        public PlayerCosmetics(String capeUrl, boolean wingsEnabled, boolean bandanaEnabled) {
            this.capeUrl = capeUrl;
            this.wingsEnabled = wingsEnabled;
            this.bandanaEnabled = bandanaEnabled;
            this.capeIdentifier = null;
        }

        public String getCapeUrl() {
            return capeUrl;
        }

        public boolean hasWings() {
            return wingsEnabled;
        }

        public boolean hasBandana() {
            return bandanaEnabled;
        }

        public class_2960 getCapeIdentifier() {
            return capeIdentifier;
        }

        public void setCapeIdentifier(class_2960 capeIdentifier) {
            this.capeIdentifier = capeIdentifier;
        }
    }

    public CosmeticsClient() {
        // The 5-second connect timeout applies to every request sent through this client, and each
        // request also sets its own 5-second timeout.
        this.httpClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .followRedirects(HttpClient.Redirect.NORMAL)
                .build();
    }

    /**
     * Fordert asynchron die Kosmetiken vom Webserver ab.
     */
    public CompletableFuture<PlayerCosmetics> loadPlayerCosmetics(UUID playerUuid) {
        // A cache hit completes at once with no network call, and that includes a cached empty
        // result.
        if (cosmeticsCache.containsKey(playerUuid)) {
            return CompletableFuture.completedFuture(cosmeticsCache.get(playerUuid));
        }

        // Hyphens are stripped from the UUID before it is appended after uuid=. For example,
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        String requestUrl = API_ENDPOINT + playerUuid.toString().replace("-", "");
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(requestUrl))
                .timeout(Duration.ofSeconds(5))
                .header("User-Agent", "JaldetraClient-Fabric/1.0")
                .GET()
                .build();

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() == 200) {
                        try {
                            JsonObject obj = JsonParser.parseString(response.body()).getAsJsonObject();
                            // Missing keys fall back to no cape and false flags. A value of the
                            // wrong JSON type throws and lands in the catch below.
                            String capeUrl = obj.has("capeUrl") ? obj.get("capeUrl").getAsString() : null;
                            boolean wings = obj.has("wings") && obj.get("wings").getAsBoolean();
                            boolean bandana = obj.has("bandana") && obj.get("bandana").getAsBoolean();

                            PlayerCosmetics cosmetics = new PlayerCosmetics(capeUrl, wings, bandana);
                            // The entry is cached before the texture starts loading, so renderers
                            // see it at once. The cape renderer returns early until
                            // setCapeIdentifier has run.
                            cosmeticsCache.put(playerUuid, cosmetics);

                            // Lade Cape-Textur asynchron nach, falls URL gesetzt ist
                            if (capeUrl != null && !capeUrl.isEmpty()) {
                                // The returned future is not awaited, so this stage completes
                                // before the image does. If the texture load yields null, the
                                // setter stores null and capeIdentifier stays null.
                                loadTextureAsync(capeUrl).thenAccept(cosmetics::setCapeIdentifier);
                            }

                            return cosmetics;
                        } catch (Exception e) {
                            LOGGER.warn("[CosmeticsClient] Parsing-Fehler für UUID {}: {}", playerUuid, e.getMessage());
                        }
                    }
                    // Reached for any status other than 200 and for parse errors. Caching the
                    // empty entry stops further requests for this UUID.
                    PlayerCosmetics empty = new PlayerCosmetics(null, false, false);
                    cosmeticsCache.put(playerUuid, empty);
                    return empty;
                })
                .exceptionally(ex -> {
                    // Network failures and timeouts end here and are cached the same way, without
                    // a log entry.
                    PlayerCosmetics empty = new PlayerCosmetics(null, false, false);
                    cosmeticsCache.put(playerUuid, empty);
                    return empty;
                });
    }

    /**
     * Lädt ein Image-PNG vom Server in ein Minecraft Identifier.
     */
    public CompletableFuture<class_2960> loadTextureAsync(String url) {
        // Once a URL has loaded, later calls share its identifier. Calls made while a first load
        // is still running each start their own download.
        if (textureCache.containsKey(url)) {
            return CompletableFuture.completedFuture(textureCache.get(url));
        }

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofSeconds(5))
                .GET()
                .build();

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofInputStream())
                .thenApply(response -> {
                    if (response.statusCode() == 200) {
                        try (InputStream is = response.body()) {
                            class_1011 image = class_1011.method_4309(is);
                            class_1043 dynamicTexture = new class_1043(image);
                            
                            // Erzeuge Identifier mit Hash der URL
                            String hash = Integer.toHexString(url.hashCode());
                            // The path uses the hex form of url.hashCode() under the MOD_ID
                            // namespace. A hash of 255 gives textures/cosmetics/ff, and a hash of
                            // -1 gives textures/cosmetics/ffffffff.
                            class_2960 identifier = new class_2960(JaldetraClient.MOD_ID, "textures/cosmetics/" + hash);

                            // Im Main-Thread in den Texture-Manager registrieren
                            class_310.method_1551().execute(() -> {
                                // Registration is handed to the executor from
                                // class_310.method_1551() instead of running on the HTTP callback
                                // thread. The identifier is cached and returned before that task
                                // has run.
                                class_310.method_1551().method_1531().method_4616(identifier, dynamicTexture);
                            });
                            textureCache.put(url, identifier);
                            return identifier;
                        } catch (Exception e) {
                            LOGGER.error("[CosmeticsClient] Texturladefehler von {}: {}", url, e.getMessage());
                            // Decode and I/O errors yield null and nothing is cached, the same as
                            // a non-200 status below.
                            return null;
                        }
                    }
                    return null;
                });
    }

    /**
     * Returns null while no response for this UUID has been handled yet. The renderers take that
     * as their cue to call loadPlayerCosmetics.
     */
    public PlayerCosmetics getCosmetics(UUID uuid) {
        return cosmeticsCache.get(uuid);
    }
}
