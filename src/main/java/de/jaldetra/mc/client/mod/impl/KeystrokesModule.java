/*
 * Draws a live input panel: W above A, S and D, then two mouse keys showing click counts, then a
 * space bar. Each one is highlighted while GLFW reports its key or button as pressed, and the
 * states are polled from the window on every render. The mouse counts come from the registered
 * CPSModule and show 0 when none is found. After drawing, the module sets its size to the drawn
 * area, which the editor uses for hit testing.
 */
package de.jaldetra.mc.client.mod.impl;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.mod.Mod;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public class KeystrokesModule extends Mod {

    /**
     * 22 px keys with 2 px gaps make a row of 3·22 + 2·2 = 70 px.
     */
    private static final int KEY_SIZE = 22;
    private static final int GAP      = 2;

    public KeystrokesModule() {
        super("keystrokes", "Keystrokes", "Visuelle Darstellung von Tastatur- und Mauseingaben",
              Category.PVP, 10, 50);
        // The starting height of 84 is replaced on the first render by the drawn height of 82.
        setWidth(KEY_SIZE * 3 + GAP * 2);
        setHeight(84);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        // Without a window no key state can be read, so nothing is drawn and the size stays as it
        // was.
        if (mc.method_22683() == null) return;
        long window = mc.method_22683().method_4490();

        // Keycodes GLFW
        boolean wDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
        boolean aDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
        boolean sDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
        boolean dDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
        boolean lmbDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS;
        boolean rmbDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_2) == GLFW.GLFW_PRESS;
        boolean spaceDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;

        int baseX = getX();
        int baseY = getY();

        // Zeile 1: Platzhalter links, W in der Mitte
        drawKey(context, "W", baseX + (KEY_SIZE + GAP), baseY, KEY_SIZE, KEY_SIZE, wDown);

        // Zeile 2: A, S, D
        int row2 = baseY + KEY_SIZE + GAP;
        drawKey(context, "A", baseX, row2, KEY_SIZE, KEY_SIZE, aDown);
        drawKey(context, "S", baseX + (KEY_SIZE + GAP), row2, KEY_SIZE, KEY_SIZE, sDown);
        drawKey(context, "D", baseX + (KEY_SIZE + GAP) * 2, row2, KEY_SIZE, KEY_SIZE, dDown);

        // Zeile 3: LMB, RMB — und CPS-Zahl darunter
        int row3 = row2 + KEY_SIZE + GAP;
        // (70 - 2) / 2 = 34, so two 34 px mouse keys and one 2 px gap fill the 70 px row exactly.
        int mouseWidth = (KEY_SIZE * 3 + GAP * 2 - GAP) / 2;

        // CPS Connection with CPSModule if present
        CPSModule cpsMod = JaldetraClient.getInstance().getModManager().getModule(CPSModule.class);

        drawMouseKey(context, "LMB", cpsMod != null ? cpsMod.getLeftCPS() : 0, 
                     baseX, row3, mouseWidth, KEY_SIZE, lmbDown);
        drawMouseKey(context, "RMB", cpsMod != null ? cpsMod.getRightCPS() : 0, 
                     baseX + mouseWidth + GAP, row3, mouseWidth, KEY_SIZE, rmbDown);

        // Zeile 4: Leertaste
        int row4 = row3 + KEY_SIZE + GAP;
        int spaceWidth = KEY_SIZE * 3 + GAP * 2;
        // The space bar spans the full 70 px row but is only 10 px tall.
        drawKey(context, "——", baseX, row4, spaceWidth, 10, spaceDown);

        // Aktualisiere tatsächliche Größe (wird von HudConfigScreen zum Hitbox-Check genutzt)
        setWidth(spaceWidth);
        // Three rows of 22 px keys with 2 px gaps take 72 px, and the 10 px space bar adds the
        // rest: 82.
        setHeight(row4 + 10 - baseY);
    }

    private void drawKey(class_332 context, String label, int x, int y, int width, int height, boolean pressed) {
        // A pressed key gets the cyan fill, black text without shadow and a white border. A
        // released key uses the module's own colours, a shadow and a faint border.
        int bg = pressed ? 0xCC00E5FF : getBgColor();
        int textCol = pressed ? 0xFF000000 : getTextColor();

        context.method_25294(x, y, x + width, y + height, bg);
        context.method_49601(x, y, width, height, pressed ? 0xFFFFFFFF : 0x33FFFFFF);

        int textWidth = mc.field_1772.method_1727(label);
        // The label is centred: a 6 px wide label in a 22 px key starts 8 px in, and (22 - 8) / 2
        // puts it 3 px down.
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - 8) / 2;

        context.method_51433(mc.field_1772, label, textX, textY, textCol, !pressed);
    }

    /**
     * The same styling as drawKey, but with two lines: the button name at y+3 and the count at
     * y+12, both centred across the width.
     */
    private void drawMouseKey(class_332 context, String buttonName, int cps, int x, int y, int width, int height, boolean pressed) {
        int bg = pressed ? 0xCC00E5FF : getBgColor();
        int textCol = pressed ? 0xFF000000 : getTextColor();
        context.method_25294(x, y, x + width, y + height, bg);
        context.method_49601(x, y, width, height, pressed ? 0xFFFFFFFF : 0x33FFFFFF);

        int nameWidth = mc.field_1772.method_1727(buttonName);
        context.method_51433(mc.field_1772, buttonName, x + (width - nameWidth) / 2, y + 3, textCol, !pressed);

        String cpsStr = cps + " CPS";
        int cpsWidth = mc.field_1772.method_1727(cpsStr);
        int cpsColor = pressed ? 0xFF222222 : 0xAA00E5FF;
        context.method_51433(mc.field_1772, cpsStr, x + (width - cpsWidth) / 2, y + 12, cpsColor, false);
    }
}
