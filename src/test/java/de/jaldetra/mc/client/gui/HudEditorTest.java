/*
 * Opens the HUD editor with right shift before each test and drives it through mouse moves, button
 * events and ticks on a windowless 854 by 480 game. Dragging, right clicks and the two buttons
 * change module positions and enabled state, and config.json is read back to confirm each change
 * reached the file. The editor is held in field_1755 while it is open, and that field is null
 * after closing.
 */
package de.jaldetra.mc.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.TestGame;
import de.jaldetra.mc.client.mod.Mod;
import de.jaldetra.mc.client.mod.ModManager;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.StandInGame;

class HudEditorTest {
    StandInGame game;
    ModManager modules;

    @BeforeEach
    void openEditorWithRightShift() throws Exception {
        game = TestGame.start(TestGame.PLAYERS, false);
        modules = JaldetraClient.getInstance().getModManager();
        game.frame(0.0f);
        // The key press takes effect on the following tick, after which the editor is the open
        // screen.
        game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        game.tick();
        assertInstanceOf(HudConfigScreen.class, game.client.field_1755);
    }

    private void click(int button, double x, double y) {
        // A click is a move followed by a press and a release at the same point.
        game.mouseMove(x, y);
        game.mouseButton(button, true);
        game.mouseButton(button, false);
    }

    private static JsonObject saved(String id) throws Exception {
        // Reads the module's entry straight from the file, so assertions see only what was saved.
        String json = Files.readString(FabricLoader.getInstance().getGameDir().resolve("jaldetra/config.json"));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("modules").getAsJsonObject(id);
    }

    @Test
    void rightShiftOpensTheEditorOnlyWhenNoScreenIsOpen() {
        class_437 other = new class_437(class_2561.method_43470("Inventar")) { };
        // With another screen open, right shift must leave that screen in place.
        game.client.method_1507(other);
        game.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
        game.tick();
        assertSame(other, game.client.field_1755);
    }

    @Test
    void dragWithTheLeftButtonMovesTheModuleAndKeepsItOnScreen() throws Exception {
        Mod fps = modules.getModuleById("fps");
        // fps sits at 10, 10, so pressing at 12, 12 grabs it with an offset of 2, 2, and moving to
        // 112, 212 puts its corner at 110, 210.
        game.mouseMove(12, 12);
        game.mouseButton(0, true);
        game.mouseMove(112, 212);
        assertEquals(110, fps.getX());
        assertEquals(210, fps.getY());
        // Far past the right edge and above the top, x is clamped to 854 minus the width and y to
        // 0.
        game.mouseMove(5000, -40);
        assertEquals(854 - fps.getWidth(), fps.getX());
        assertEquals(0, fps.getY());
        game.mouseButton(0, false);
        // After the release, moving the mouse no longer moves the module.
        game.mouseMove(300, 300);
        assertEquals(0, fps.getY());
    }

    @Test
    void rightClickTogglesTheTopmostModuleAndSaves() throws Exception {
        // Keystrokes and ping both start at 10, 50; ping comes later, is drawn on top and gets the click.
        click(1, 12, 52);
        // Only ping toggles, the new state is saved at once, and the editor then labels the module
        // (AUS) in gray.
        assertFalse(modules.getModuleById("ping").isEnabled());
        assertTrue(modules.getModuleById("keystrokes").isEnabled());
        assertFalse(saved("ping").get("enabled").getAsBoolean());
        assertTrue(game.frame(0.0f).contains("text \"Ping Anzeige (AUS)\" 14 54 #00888888"));

        // A second right click on the same spot turns ping back on and saves again.
        click(1, 12, 52);
        assertTrue(modules.getModuleById("ping").isEnabled());
        assertTrue(saved("ping").get("enabled").getAsBoolean());
    }

    @Test
    void buttonsResetPositionsAndSaveAndClose() throws Exception {
        // The module is moved away so the reset has something to undo.
        modules.getModuleById("ping").setX(400);
        // The click lands 5 pixels inside the reset button, whose left edge is at 854 / 2 - 160 =
        // 267 and top edge at 480 - 32 = 448.
        click(0, 854 / 2 - 160 + 5, 480 - 32 + 5); // Positionen zurücksetzen
        // Reset puts every module at x 10 and stacks the modules from y 10 downward, each one 6
        // pixels below the one before; for example, a module 14 high at y 10 puts the next one at
        // y 30.
        int y = 10;
        for (Mod mod : modules.getModules()) {
            assertEquals(10, mod.getX(), mod.getId());
            assertEquals(y, mod.getY(), mod.getId());
            assertEquals(y, saved(mod.getId()).get("y").getAsInt());
            y += mod.getHeight() + 6;
        }

        // This change comes after the reset, and the save button must write the current x.
        modules.getModuleById("fps").setX(77);
        // The save button starts at 854 / 2 + 10 = 437 on the same row, and clicking it saves and
        // closes the editor.
        click(0, 854 / 2 + 10 + 5, 480 - 32 + 5); // Speichern & Schließen
        assertNull(game.client.field_1755);
        assertEquals(77, saved("fps").get("x").getAsInt());
    }

    @Test
    void theGameIsNotPausedInTheEditor() {
        // field_6012 of the first player rises by one per tick, so ticks go on while the editor is
        // open.
        int age = game.players.get(0).field_6012;
        game.tick();
        assertEquals(age + 1, game.players.get(0).field_6012);
    }
}
