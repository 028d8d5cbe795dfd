/*
 * Checks how config.json under jaldetra in the game dir is written on first start, read on a later
 * start and saved on shutdown. restartWith overwrites the file and starts a new game in the same
 * dir, so loading runs again on the given text, and mod() then sees the restarted client's
 * modules. The last test runs the game in its own JVM and ends it, so the save there comes from
 * the shutdown hook.
 */
package de.jaldetra.mc.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.TestGame;
import de.jaldetra.mc.client.mod.Mod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class ConfigTest {

    private static Path configFile() {
        return FabricLoader.getInstance().getGameDir().resolve("jaldetra/config.json");
    }

    /** Starts again in the same game dir with this config.json. */
    private static void restartWith(String config) throws Exception {
        Files.writeString(configFile(), config);
        Path gameDir = FabricLoader.getInstance().getGameDir();
        // players.json was left in the dir by TestGame.start and is reused here; null means no
        // window.
        new standin.StandInGame(gameDir.resolve("players.json"), null).start();
    }

    private static Mod mod(String id) {
        return JaldetraClient.getInstance().getModManager().getModuleById(id);
    }

    @Test
    void firstStartWritesDefaultsAndALaterStartAppliesThem() throws Exception {
        TestGame.start(TestGame.PLAYERS, false);
        JsonObject ping = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject()
                .getAsJsonObject("modules").getAsJsonObject("ping");
        // This is the default written on first start: ping at y 50.
        assertEquals(50, ping.get("y").getAsInt());

        // The unknown module nichtda is skipped, and fps, absent from this file, keeps its default
        // y of 10.
        restartWith("{\"modules\": {\"ping\": {\"enabled\": false, \"x\": 300, \"y\": 200,"
                + " \"textColor\": 255, \"bgColor\": 0}, \"nichtda\": {\"x\": 1}}}");
        Mod pingMod = mod("ping");
        assertFalse(pingMod.isEnabled());
        assertEquals(300, pingMod.getX());
        assertEquals(200, pingMod.getY());
        assertEquals(255, pingMod.getTextColor());
        assertEquals(0, pingMod.getBgColor());
        assertEquals(10, mod("fps").getY());
    }

    @Test
    void aFileThatIsNotAnObjectIsIgnoredAndAWrongTypeEndsTheLoading() throws Exception {
        TestGame.start(TestGame.PLAYERS, false);
        // A top-level array is not a JSON object, so the file is ignored and every module keeps
        // its defaults.
        restartWith("[\"modules\"]");
        assertEquals(10, mod("fps").getY());
        assertTrue(mod("fps").isEnabled());

        // Entries are applied in file order until the string x of cps is reached. fps y 100 and
        // cps enabled false come before it and are kept, while cps y 99 and the whole keystrokes
        // entry come after it and are never applied, so cps stays at y 30 and keystrokes at x 10.
        restartWith("{\"modules\": {\"fps\": {\"y\": 100}, \"cps\": {\"enabled\": false, \"x\": \"links\", \"y\": 99},"
                + " \"keystrokes\": {\"x\": 300}}}");
        assertEquals(100, mod("fps").getY());
        assertFalse(mod("cps").isEnabled());
        assertEquals(30, mod("cps").getY());
        assertEquals(10, mod("keystrokes").getX());
    }

    @Test
    void theShutdownHookSavesTheConfig() throws Exception {
        TestGame.start(TestGame.PLAYERS, false);
        Path gameDir = FabricLoader.getInstance().getGameDir();
        // The file holds only fps x 123; the save must keep that value and add defaults for every
        // other module, such as cps at y 30.
        Files.writeString(configFile(), "{\"modules\": {\"fps\": {\"x\": 123}}}");
        // A separate JVM with the same class path and game dir runs StandInGame's main method, so
        // ending that process runs its shutdown hook.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dgame.dir=" + gameDir, "-cp", System.getProperty("java.class.path"),
                "standin.StandInGame", gameDir.resolve("players.json").toString()).redirectErrorStream(true).start();
        BufferedReader log = new BufferedReader(new InputStreamReader(game.getInputStream()));
        // The child's merged output is echoed until the line containing Erfolgreich gestartet
        // appears or the stream ends.
        for (String line; (line = log.readLine()) != null && !line.contains("Erfolgreich gestartet"); ) {
            System.out.println(line);
        }
        // destroy asks for normal termination, under which the JVM runs shutdown hooks; waitFor
        // makes sure the file has been written before it is read.
        game.destroy();
        game.waitFor();

        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        assertEquals("1.0.0", saved.get("clientVersion").getAsString());
        assertEquals(123, saved.getAsJsonObject("modules").getAsJsonObject("fps").get("x").getAsInt());
        assertEquals(30, saved.getAsJsonObject("modules").getAsJsonObject("cps").get("y").getAsInt());
    }
}
