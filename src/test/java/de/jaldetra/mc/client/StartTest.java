/*
 * Starts the game with a window and checks that the mod has loaded: config.json holds one entry
 * per module, and the first frame draws all five HUD modules. The test object then subscribes its
 * own onTick to the client's EventBus and counts ticks. No frames have been counted at the first
 * frame, so FPS shows 0 in the colour for values below 30.
 */
package de.jaldetra.mc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import de.jaldetra.mc.client.event.Subscribe;
import de.jaldetra.mc.client.event.impl.EventTick;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

import standin.StandInGame;

class StartTest {
    /**
     * Raised by onTick, once for each EventTick the bus delivers.
     */
    int ticks;

    @Subscribe
    public void onTick(EventTick event) {
        ticks++;
    }

    @Test
    void gameLoadsTheModThroughFabricModJsonAndItsMixinConfig() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, true);

        Path config = FabricLoader.getInstance().getGameDir().resolve("jaldetra/config.json");
        // Only the key set of the modules object is compared, not the values.
        assertEquals(Set.of("fps", "cps", "keystrokes", "ping", "armorstatus"),
                JsonParser.parseString(Files.readString(config)).getAsJsonObject().getAsJsonObject("modules").keySet());

        List<String> frame = game.frame(0.0f);
        assertTrue(frame.contains("text \"0 FPS\" 14 13 #00FF4444 shadow"), "FPS");
        assertTrue(frame.contains("text \"0 | 0 CPS\" 14 33 #FFFFFFFF shadow"), "CPS");
        assertTrue(frame.contains("text \"W\" 42 57 #FFFFFFFF shadow"), "Keystrokes");
        assertTrue(frame.contains("text \"42 ms\" 14 53 #0000FF88 shadow"), "Ping");
        assertTrue(frame.contains("item diamond_helmet 12 72"), "Armor");

        // register finds onTick by its @Subscribe annotation, and each game tick after that posts
        // one EventTick, so two ticks give 2.
        JaldetraClient.getInstance().getEventBus().register(this);
        game.tick();
        game.tick();
        assertEquals(2, ticks);
    }
}
