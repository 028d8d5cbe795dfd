/*
 * Shows the frame count reported by the client in a box sized to its text. The text colour is
 * chosen from the value.
 */
package de.jaldetra.mc.client.mod.impl;

import de.jaldetra.mc.client.mod.Mod;

import net.minecraft.class_332;

/**
 * Zeigt die aktuelle FPS-Zahl an.
 */
public class FPSModule extends Mod {

    public FPSModule() {
        super("fps", "FPS Anzeige", "Zeigt aktuelle Bilder pro Sekunde in Echtzeit an",
              Category.HUD, 10, 10);
        setWidth(56);
        setHeight(16);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        int currentFps = mc.method_47599();
        String text = currentFps + " FPS";

        int textWidth = mc.field_1772.method_1727(text);
        // The width follows the text plus 4 px padding on each side, so the box and the editor hit
        // box grow and shrink as the digit count changes.
        setWidth(textWidth + 8);
        setHeight(14);

        // Hintergrund
        context.method_25294(getX(), getY(), getX() + getWidth(), getY() + getHeight(), getBgColor());
        context.method_49601(getX(), getY(), getWidth(), getHeight(), 0x33FFFFFF);

        // Text
        int textX = getX() + 4;
        // (14 - 8) / 2 = 3, which centres the 8 px text in the 14 px box.
        int textY = getY() + (getHeight() - 8) / 2;

        // Farbe je nach FPS
        int color;
        // 60 and above, 30 to 59, and below 30 each get a fixed color.
        if (currentFps >= 60)   color = 0x00FF88;
        else if (currentFps >= 30) color = 0xFFCC00;
        else                       color = 0xFF4444;

        // For example, 45 FPS falls in the middle band and is drawn in 0xFFCC00.
        context.method_51433(mc.field_1772, text, textX, textY, color, true);
    }
}
