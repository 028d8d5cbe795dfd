/*
 * Lets the user place HUD modules with the mouse and switch them on or off while the game keeps
 * running. Each frame draws a dim backdrop, a 20 px grid, a header bar and then every module:
 * enabled ones through renderDummy, disabled ones as grey boxes labelled "(AUS)". A left press on
 * a module stores it in selectedMod and starts its drag. Drag events then pass the mouse position
 * and screen size to that module, and the left release ends the drag and clears selectedMod. A
 * right press toggles the module. Toggling, resetting and closing each save the config.
 */
package de.jaldetra.mc.client.gui;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.mod.Mod;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Drag-and-Drop HUD Editor Screen.
 * Module können per Maus auf dem Bildschirm positioniert werden.
 */
public class HudConfigScreen extends class_437 {

    /**
     * The module being dragged. It is set only by a left press on a module and cleared on the left
     * release, and it decides whether drag and release events are handled here or passed to super.
     */
    private Mod selectedMod = null;

    public HudConfigScreen() {
        super(class_2561.method_43470("JaldetraClient HUD Editor"));
    }

    @Override
    protected void method_25426() {
        // The two buttons sit side by side 32 px above the bottom edge, each 150 px wide: reset
        // starts 160 px left of the centre and done starts 10 px right of it, leaving a 20 px gap
        // between them.
        super.method_25426();

        // Reset-Button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Positionen zurücksetzen"),
            button -> {
                // Stacks modules at x=10 in list order, each one 6 px below the previous, using
                // the height each module last set. Heights 14, 14 and 82 give y=10, 30 and 50.
                int defaultY = 10;
                for (Mod mod : JaldetraClient.getInstance().getModManager().getModules()) {
                    mod.setX(10);
                    mod.setY(defaultY);
                    defaultY += mod.getHeight() + 6;
                }
                JaldetraClient.getInstance().getConfigManager().save();
            }
        ).method_46434(field_22789 / 2 - 160, field_22790 - 32, 150, 20).method_46431());

        // Fertig-Button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Speichern & Schließen"),
            button -> {
                JaldetraClient.getInstance().getConfigManager().save();
                // The save runs before the screen closes, so the positions are written even though
                // the screen goes away.
                this.method_25419();
            }
        ).method_46434(field_22789 / 2 + 10, field_22790 - 32, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Transparenter dunkler Hintergrund
        context.method_25294(0, 0, field_22789, field_22790, 0x55000000);

        // Raster zeichnen
        drawGrid(context);

        // Anleitung
        context.method_25294(0, 0, field_22789, 24, 0x99000000);
        context.method_49601(0, 0, field_22789, 25, 0x3300E5FF);
        String header = "⚡ JaldetraClient HUD Editor — Ziehe Module mit der Maus | Rechtsklick zum Umschalten";
        // The header text is centred by halving the space left over: on a 400 px screen, a 300 px
        // wide string starts at x=50.
        context.method_51433(field_22793,
            header,
            (field_22789 - field_22793.method_1727(header)) / 2,
            8, 0x00E5FF, true);

        // Module rendern
        List<Mod> modules = JaldetraClient.getInstance().getModManager().getModules();
        // Modules are drawn in list order, so a later module covers an earlier one where they
        // overlap; mouse presses search the list in the opposite order.
        for (Mod mod : modules) {
            if (mod.isEnabled()) {
                // Aktives Modul — renderDummy zeigt immer den echten Inhalt
                mod.renderDummy(context, mouseX, mouseY);
            } else {
                // Deaktiviertes Modul — als halbtransparenter Platzhalter mit "(AUS)" anzeigen
                int x = mod.getX();
                int y = mod.getY();
                context.method_25294(x, y, x + mod.getWidth(), y + mod.getHeight(), 0x44222222);
                context.method_49601(x, y, mod.getWidth(), mod.getHeight(), 0x44FF4444);
                String offLabel = mod.getName() + " (AUS)";
                context.method_51433(field_22793, offLabel, x + 4, y + 4, 0x888888, false);
            }
        }

        // The parent render runs last, so the buttons are drawn above any module lying under them.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws one-pixel lines every 20 px across the whole screen. On a 100 px wide screen the
     * vertical lines fall at x=0, 20, 40, 60 and 80.
     */
    private void drawGrid(class_332 context) {
        int gridSize = 20;
        int gridColor = 0x0CFFFFFF;
        for (int x = 0; x < field_22789; x += gridSize) {
            context.method_25294(x, 0, x + 1, field_22790, gridColor);
        }
        for (int y = 0; y < field_22790; y += gridSize) {
            context.method_25294(0, y, field_22789, y + 1, gridColor);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        List<Mod> modules = JaldetraClient.getInstance().getModManager().getModules();
        // Searches from the end of the list, so when modules overlap, the one drawn on top gets
        // the click.
        for (int i = modules.size() - 1; i >= 0; i--) {
            Mod mod = modules.get(i);
            if (mod.isHovered(mouseX, mouseY)) {
                // Other buttons on a hovered module do nothing here; the search goes on to lower
                // modules and then falls through to super.
                if (button == 0) { // Linksklick → Drag starten
                    selectedMod = mod;
                    mod.startDragging(mouseX, mouseY);
                    return true;
                } else if (button == 1) { // Rechtsklick → Ein/Aus
                    mod.toggle();
                    JaldetraClient.getInstance().getConfigManager().save();
                    return true;
                }
            }
        }
        // A press that hits no module reaches the parent, which is how the two buttons receive
        // their clicks.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Only left drags move a module, and only after a left press landed on one; everything
        // else goes to the parent.
        if (button == 0 && selectedMod != null) {
            selectedMod.updateDragging(mouseX, mouseY, field_22789, field_22790);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && selectedMod != null) {
            selectedMod.stopDragging();
            selectedMod = null;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25421() {
        return false; // Spiel wird im Editor nicht pausiert
    }
}
