/*
 * Runs one game and one CosmeticsBackend for all tests, over seven players whose JSON covers cape
 * with wings, sneaking, flight, invisibility, an elytra, a cape file that is not a PNG, and no
 * cosmetics at all. Tests fetch through the client's CosmeticsClient, whose cache keeps results
 * from one test to the next, and read each player's layer and vertex lines from frames. A texture
 * counts as usable only once describe reports it registered, so tests draw frames or wait for
 * that.
 */
package de.jaldetra.mc.client.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.TestGame;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_742;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.CosmeticsBackend;
import standin.StandInGame;

class CosmeticsTest {
    /**
     * Player n here has the UUID uuid(n), and the same text feeds both the backend and the game.
     */
    static final String PLAYERS = "["
            + "{\"uuid\": \"" + uuid(1) + "\", \"cosmetics\": {\"cape\": \"cape.png\", \"wings\": true}},"
            + "{\"uuid\": \"" + uuid(2) + "\", \"sneaking\": true, \"cosmetics\": {\"cape\": \"cape.png\"}},"
            + "{\"uuid\": \"" + uuid(3) + "\", \"onGround\": false, \"cosmetics\": {\"wings\": true}},"
            + "{\"uuid\": \"" + uuid(4) + "\", \"invisible\": true, \"cosmetics\": {\"cape\": \"cape.png\", \"wings\": true}},"
            + "{\"uuid\": \"" + uuid(5) + "\", \"armor\": {\"chest\": {\"item\": \"elytra\"}}, \"cosmetics\": {\"cape\": \"cape.png\", \"wings\": true}},"
            + "{\"uuid\": \"" + uuid(6) + "\", \"cosmetics\": {\"cape\": \"kaputt.png\"}},"
            + "{\"uuid\": \"" + uuid(7) + "\"}]";
    static String base;
    static StandInGame game;
    static CosmeticsClient cosmetics;

    static UUID uuid(int n) {
        // Fixed high bits with n as the low bits give each player a distinct UUID that is the same
        // on every run.
        return new UUID(0x1234L, n);
    }

    @BeforeAll
    static void startBackendAndGame() throws Exception {
        // The backend serves files from this dir: a blank 64 by 32 PNG as cape.png and plain text
        // as kaputt.png.
        Path data = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "backend");
        Files.createDirectories(data.resolve("capes"));
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", data.resolve("capes/cape.png").toFile());
        Files.writeString(data.resolve("capes/kaputt.png"), "kein Bild");
        Files.writeString(data.resolve("players.json"), PLAYERS);
        // Port 0 picks a free port. start returns the base URL that cape URLs are built on, and it
        // is set as the API base before the game starts.
        base = CosmeticsBackend.start(data.resolve("players.json"), 0);
        System.setProperty("jaldetra.apiBaseUrl", base);
        game = TestGame.start(PLAYERS, false);
        cosmetics = JaldetraClient.getInstance().getCosmeticsClient();
    }

    @Test
    void fetchReadsTheBackendAndRegistersTheCapeTextureOnTheGamesThread() throws Exception {
        // The first call fetches from the backend; the second call below returns a future from the
        // cache that has already completed.
        CosmeticsClient.PlayerCosmetics player = cosmetics.loadPlayerCosmetics(uuid(1)).get(5, TimeUnit.SECONDS);
        assertEquals(base + "/capes/cape.png", player.getCapeUrl());
        assertTrue(player.hasWings());
        assertFalse(player.hasBandana());
        assertTrue(cosmetics.loadPlayerCosmetics(uuid(1)).isDone(), "answered from the cache");

        // A URL not downloaded before: registered only once the game's thread runs its tasks.
        class_2960 texture = cosmetics.loadTextureAsync(player.getCapeUrl() + "?neu").get(5, TimeUnit.SECONDS);
        // The ?neu query makes a URL the texture cache has not seen. Its identifier comes back at
        // once, while describe still reports missing.
        assertEquals("missing", game.client.method_1531().describe(texture));
        game.frame(0.0f);
        assertEquals("registered 64x32", game.client.method_1531().describe(texture));
    }

    @Test
    void aPlayerTheBackendDoesNotKnowOrACapeThatIsNoPngGetsNoCape() throws Exception {
        // The backend has no cosmetics entry for uuid(7), which gives an empty result that is
        // cached just like a success.
        CosmeticsClient.PlayerCosmetics unknown = cosmetics.loadPlayerCosmetics(uuid(7)).get(5, TimeUnit.SECONDS);
        assertNull(unknown.getCapeUrl());
        assertFalse(unknown.hasWings());
        assertTrue(cosmetics.loadPlayerCosmetics(uuid(7)).isDone(), "the failure is cached");

        CosmeticsClient.PlayerCosmetics broken = cosmetics.loadPlayerCosmetics(uuid(6)).get(5, TimeUnit.SECONDS);
        // kaputt.png downloads but can't be read as an image, so the texture future completes with
        // null rather than failing.
        assertNull(cosmetics.loadTextureAsync(broken.getCapeUrl()).get(5, TimeUnit.SECONDS));
    }

    /** Each player's render layers and vertices in the next frame. */
    private static Map<UUID, List<String>> players(float tickDelta) throws Exception {
        // Lines after a player line, up to the next player line, belong to that player;
        // substring(7) drops the prefix "player " with its space. A player with no layers maps to
        // an empty list.
        Map<UUID, List<String>> players = new HashMap<>();
        List<String> current = null;
        for (String line : game.frame(tickDelta)) {
            if (line.startsWith("player ")) players.put(UUID.fromString(line.substring(7)), current = new ArrayList<>());
            else if (line.startsWith("layer") || line.startsWith("vertex")) current.add(line);
        }
        return players;
    }

    @Test
    void capeAndWingsAreDrawnThroughTheRegisteredFeatureRenderers() throws Exception {
        // Each cape shows once its player's own download is done and the texture is registered.
        for (int i = 0; i < 500; i++) {
            // Waits for up to 500 frames with 10 ms pauses, about 5 s, until the layer lines of
            // both cape players show a registered texture.
            Map<UUID, List<String>> players = players(0.0f);
            if (String.join(" ", players.get(uuid(1))).contains("registered")
                    && String.join(" ", players.get(uuid(2))).contains("registered")) break;
            Thread.sleep(10);
        }
        game.tick();
        Map<UUID, List<String>> players = players(0.5f);

        List<String> capeAndWings = players.get(uuid(1));
        // Entry 0 is the cape layer with a registered texture, and entry 5, after the cape's 4
        // vertices, is the wings layer, giving 1 + 4 + 1 + 16 = 22 entries.
        assertTrue(capeAndWings.get(0).matches("layer entity_solid storniclient:textures/cosmetics/\\w+ registered 64x32"));
        assertEquals("layer entity_cutout_no_cull storniclient:textures/cosmetics/wings.png asset", capeAndWings.get(5));
        assertEquals(22, capeAndWings.size(), "cape: 4 vertices, wings: 2 x 8");

        List<String> sneaking = players.get(uuid(2));
        assertEquals(capeAndWings.get(0), sneaking.get(0));
        // The sneaking player has the same cape texture as player 1, but the four cape vertices
        // differ.
        assertNotEquals(capeAndWings.subList(1, 5), sneaking.subList(1, 5), "sneaking tilts the cape");

        List<String> flying = players.get(uuid(3));
        // Without a cape the wings layer comes first, giving 1 + 16 = 17 entries, which are
        // compared with entries 6 to 21 of player 1.
        assertEquals(17, flying.size());
        assertNotEquals(capeAndWings.subList(6, 22), flying.subList(1, 17), "wings flap faster in the air");

        // For the invisible player, the one wearing an elytra, the one with a broken cape file and
        // the one without cosmetics, the player line appears with no layers after it.
        for (int n = 4; n <= 7; n++) {
            assertEquals(List.of(), players.get(uuid(n)), "player " + n);
        }
    }

    @Test
    void aLayerThatFailsWhileDrawingLeavesTheMatrixStackAsItWas() throws Exception {
        CosmeticsClient.PlayerCosmetics player = cosmetics.loadPlayerCosmetics(uuid(1)).get(5, TimeUnit.SECONDS);
        // Waits up to about 5 s for the cape identifier to be set, so the cape renderer reaches
        // its drawing code.
        for (int i = 0; i < 500 && player.getCapeIdentifier() == null; i++) Thread.sleep(10);
        class_4587 matrices = new class_4587();
        class_4587.class_4665 top = matrices.method_23760();
        for (class_3887<class_742, ?> feature : List.of(new CapeFeatureRenderer(new class_1007()), new WingsFeatureRenderer(new class_1007()))) {
            // The buffer lambda throws as soon as a layer is requested, yet the call returns, and
            // finding the same top entry afterwards shows every push was popped despite the
            // failure.
            feature.method_4199(matrices, layer -> { throw new IllegalStateException(); }, 0, new class_742(uuid(1)), 0, 0, 0, 0, 0, 0);
            assertSame(top, matrices.method_23760(), feature.getClass().getSimpleName());
        }
    }
}
