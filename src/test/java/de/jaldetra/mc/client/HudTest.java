/*
 * Drives the game through TestGame and checks the text, fill, item and durability lines each frame
 * yields for the HUD modules. Most tests start without a window and read each frame as a list of
 * strings. The CPS and keystrokes test opens a real window, feeds it clicks and a key through the
 * xdotool program, and waits through GLFW until the input has arrived. Colours are written with
 * %08X, so a band colour such as 0x00FF88 appears as #0000FF88.
 */
package de.jaldetra.mc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldetra.mc.client.gui.HudConfigScreen;
import de.jaldetra.mc.client.mod.ModManager;
import de.jaldetra.mc.client.mod.impl.CPSModule;
import de.jaldetra.mc.client.mod.impl.PingModule;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_640;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.StandInGame;

class HudTest {

    @Test
    void hudDrawsEnabledModulesEachFrameButNotWithF1OrInTheEditor() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, false);
        // 42 is the latency TestGame.PLAYERS gives the local player; the ping module sits at 10,
        // 50 and draws its text at 14, 53.
        String ping = "text \"42 ms\" 14 53 #0000FF88 shadow";
        assertEquals(1, TestGame.count(game, ping));

        // Pressing F1 once hides every text line of the frame, and pressing it again brings the
        // HUD back.
        game.key(GLFW.GLFW_KEY_F1);
        assertTrue(game.frame(0.0f).stream().noneMatch(line -> line.startsWith("text")));
        game.key(GLFW.GLFW_KEY_F1);
        assertEquals(1, TestGame.count(game, ping));

        // Disabling the module removes its line from the next frame; it is enabled again so the
        // editor check below has something to draw.
        JaldetraClient.getInstance().getModManager().getModuleById("ping").setEnabled(false);
        assertEquals(0, TestGame.count(game, ping));
        JaldetraClient.getInstance().getModManager().getModuleById("ping").setEnabled(true);

        // With the editor open the HUD pass draws nothing, so the one line left comes from the
        // editor drawing each module itself.
        game.client.method_1507(new HudConfigScreen());
        assertEquals(1, TestGame.count(game, ping), "only the editor's own drawing");
    }

    @Test
    void fpsCountsTheFramesOfTheLastSecondInThreeBands() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, false);
        // Frames are drawn for 1.1 seconds so that at least one full second has been counted
        // before method_47599 is read.
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; ) {
            game.frame(0.0f);
        }
        int fps = game.client.method_47599();
        assertTrue(fps > 60, "frames counted: " + fps);
        assertEquals(1, TestGame.count(game, "text \"" + fps + " FPS\" 14 13 #0000FF88 shadow"));

        // Each pair is an FPS value and its expected colour: 60 and above green, 30 to 59 yellow,
        // below 30 red, with values on both sides of each border.
        int[][] bands = {{60, 0x00FF88}, {59, 0xFFCC00}, {30, 0xFFCC00}, {29, 0xFF4444}};
        for (int[] band : bands) {
            // currentFps is set directly, so the colour choice is checked without depending on
            // real frame timing.
            game.client.currentFps = band[0];
            assertEquals(1, TestGame.count(game, String.format("text \"%d FPS\" 14 13 #%08X shadow", band[0], band[1])));
        }
    }

    @Test
    void pingComesFromThePlayerListEntryInFourBands() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, false);
        UUID local = UUID.fromString(TestGame.LOCAL);
        // The borders at 50, 100 and 150 ms are each tested from both sides: below 50 gives
        // 0x00FF88, 50 to 99 gives 0x88FF00, 100 to 149 gives 0xFFCC00, and 150 or more gives
        // 0xFF4444.
        int[][] bands = {{49, 0x00FF88}, {50, 0x88FF00}, {99, 0x88FF00}, {100, 0xFFCC00}, {149, 0xFFCC00}, {150, 0xFF4444}};
        for (int[] band : bands) {
            // The entry under the local player's UUID is replaced, so the next frame reads the new
            // latency.
            game.client.method_1562().playerList.put(local, new class_640(band[0]));
            String text = String.format("text \"%d ms\" 14 53 #%08X shadow", band[0], band[1]);
            assertEquals(1, TestGame.count(game, text), text);
        }
        // Without an entry the module shows 0 ms, which falls in the lowest band.
        game.client.method_1562().playerList.clear();
        assertTrue(game.frame(0.0f).contains("text \"0 ms\" 14 53 #0000FF88 shadow"));
    }

    @Test
    void armorStatusDrawsEachPieceInItsRowWithDurability() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, false);
        // Only item and durability lines are kept, in drawing order. 323/363 is the helmet's
        // maximum of 363 less its 40 damage, and rows are 19 pixels apart, so the fourth row lies
        // at 72 + 3 × 19 = 129.
        List<String> armor = game.frame(0.0f).stream().filter(line -> line.startsWith("item") || line.startsWith("durability")).toList();
        // Helmet in the first row, no chestplate or leggings, undamaged boots in the fourth row.
        assertEquals(List.of("item diamond_helmet 12 72", "durability 323/363 12 72", "item iron_boots 12 129"), armor);
    }

    @Test
    void moduleLookUps() throws Exception {
        TestGame.start(TestGame.PLAYERS, false);
        ModManager modules = JaldetraClient.getInstance().getModManager();
        assertEquals(List.of("fps", "cps", "keystrokes", "ping", "armorstatus"),
                modules.getModules().stream().map(mod -> mod.getId()).toList());
        // getModule by class returns the very instance stored at that place in the list.
        assertSame(modules.getModules().get(1), modules.getModule(CPSModule.class));
        // getModuleById ignores case, and an unknown id gives null.
        assertSame(modules.getModule(PingModule.class), modules.getModuleById("PING"));
        assertNull(modules.getModuleById("zoom"));
    }

    @Test
    void cpsAndKeystrokesReadTheWindowsKeysAndMouseButtons() throws Exception {
        StandInGame game = TestGame.start(TestGame.PLAYERS, true);
        // This is the window's GLFW handle, used below to poll the real key and button state.
        long window = game.client.method_22683().method_4490();
        // xdotool finds the window by the title TestGame gave it, focuses it and puts the cursor
        // inside, so the clicks and key below reach this window.
        xdotool("search", "--sync", "--name", "Test " + FabricLoader.getInstance().getGameDir().getFileName(),
                "windowfocus", "--sync", "mousemove", "--window", "%1", "400", "300");
        // Each click is split into press and release with a frame after each, so the module sees
        // both edges; two clicks give the count of 2 asserted below.
        for (int click = 0; click < 2; click++) {
            xdotool("mousedown", "1");
            await(() -> GLFW.glfwGetMouseButton(window, 0) == GLFW.GLFW_PRESS);
            game.frame(0.0f);
            xdotool("mouseup", "1");
            await(() -> GLFW.glfwGetMouseButton(window, 0) == GLFW.GLFW_RELEASE);
            game.frame(0.0f);
        }
        // W is held while the frame is drawn and released only after it.
        xdotool("keydown", "w");
        await(() -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS);
        List<String> frame = game.frame(0.0f);
        xdotool("keyup", "w");

        assertTrue(frame.contains("text \"2 | 0 CPS\" 14 33 #FFFFFFFF shadow"));
        // A pressed key is filled with 0xCC00E5FF and its letter turns black, while an unpressed
        // key keeps Mod's default background 0x80000000. Boxes are 22 pixels wide with 2 pixels
        // between them: A spans 10 to 32, so W starts at 34.
        assertTrue(frame.contains("fill 34 50 56 72 #CC00E5FF"), "W drawn pressed");
        assertTrue(frame.contains("text \"W\" 42 57 #FF000000"));
        assertTrue(frame.contains("fill 10 74 32 96 #80000000"), "A not pressed");
        assertTrue(frame.contains("text \"2 CPS\" 12 110 #AA00E5FF"), "LMB with the CPS module's count");
    }

    private static void xdotool(String... args) throws Exception {
        // The program name goes first, followed by all given arguments. inheritIO shows xdotool's
        // output in the test log, and a nonzero exit fails the test.
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This polls at most 200 times with 10 ms pauses, about 2 seconds in all. glfwPollEvents
        // lets GLFW take in the pending input events before the state is read again.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            GLFW.glfwPollEvents();
            Thread.sleep(10);
        }
        // If the condition never held, this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
