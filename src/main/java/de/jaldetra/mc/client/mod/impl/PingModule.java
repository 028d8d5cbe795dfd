/*
 * Shows a latency value in milliseconds in a box sized to its text, with a colour chosen from four
 * bands. The value comes from the entry that method_2871 returns for field_1724's method_5667. It
 * stays 0 when the entry or either source is missing.
 */
package de.jaldetra.mc.client.mod.impl;

import de.jaldetra.mc.client.mod.Mod;

import net.minecraft.class_332;
import net.minecraft.class_640;

public class PingModule extends Mod {

    public PingModule() {
        super("ping", "Ping Anzeige", "Zeigt aktuelle Server-Latenz in Millisekunden an",
              Category.HUD, 10, 50);
        setWidth(60);
        setHeight(14);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        // A missing source or entry leaves 0, which is drawn as "0 ms" in the lowest band's
        // colour.
        int ping = 0;
        if (mc.method_1562() != null && mc.field_1724 != null) {
            class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
            if (entry != null) {
                ping = entry.method_2959();
            }
        }

        String text = ping + " ms";
        int textWidth = mc.field_1772.method_1727(text);
        // As in the other text modules, the width tracks the text plus 8 px, so a value that gains
        // a digit widens the box.
        setWidth(textWidth + 8);
        setHeight(14);

        context.method_25294(getX(), getY(), getX() + getWidth(), getY() + getHeight(), getBgColor());
        context.method_49601(getX(), getY(), getWidth(), getHeight(), 0x33FFFFFF);

        int color;
        // The bands are below 50, 50–99, 100–149 and 150 or more: a ping of 120 is drawn in
        // 0xFFCC00.
        if (ping < 50)       color = 0x00FF88;
        else if (ping < 100) color = 0x88FF00;
        else if (ping < 150) color = 0xFFCC00;
        else                 color = 0xFF4444;

        int textX = getX() + 4;
        int textY = getY() + (getHeight() - 8) / 2;
        context.method_51433(mc.field_1772, text, textX, textY, color, true);
    }
}
