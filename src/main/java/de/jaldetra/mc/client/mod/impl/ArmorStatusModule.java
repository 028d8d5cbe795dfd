/*
 * Draws the items from four equipment slots of field_1724 as a column of icons with overlays,
 * inside a 20×80 panel with a background and border. It draws nothing while field_1724 is null.
 */
package de.jaldetra.mc.client.mod.impl;

import de.jaldetra.mc.client.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_332;

public class ArmorStatusModule extends Mod {

    public ArmorStatusModule() {
        super("armorstatus", "Armor Status", "Zeigt ausgerüstete Rüstung und Haltbarkeit an",
              Category.HUD, 10, 70);
        setWidth(20);
        setHeight(80);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        // Every slot read below goes through field_1724, so nothing is drawn until it exists.
        if (mc.field_1724 == null) return;

        // Rüstungsteile holen
        List<class_1799> armorPieces = new ArrayList<>();
        armorPieces.add(mc.field_1724.method_6118(class_1304.field_6169)); // Helm
        armorPieces.add(mc.field_1724.method_6118(class_1304.field_6174)); // Brustplatte
        armorPieces.add(mc.field_1724.method_6118(class_1304.field_6172)); // Leggings
        armorPieces.add(mc.field_1724.method_6118(class_1304.field_6166)); // Stiefel

        int yOffset = getY();
        int itemSize = 16;
        int padding = 2;
        
        // The size is set again on every frame, so the panel and its hit box stay 20×80 whatever
        // the constructor or editor left behind.
        setWidth(20);
        setHeight(80);

        context.method_25294(getX(), getY(), getX() + getWidth(), getY() + getHeight(), getBgColor());
        context.method_49601(getX(), getY(), getWidth(), getHeight(), 0x33FFFFFF);

        for (class_1799 item : armorPieces) {
            if (!item.method_7960()) {
                // Item rendern
                context.method_51427(item, getX() + padding, yOffset + padding);
                // Haltbarkeit als Overlay
                context.method_51431(mc.field_1772, item, getX() + padding, yOffset + padding);
            }
            // Advances even for empty slots, so each piece keeps its own row: icons at y+2, y+21,
            // y+40 and y+59. Four 19 px steps use 76 of the 80 px.
            yOffset += itemSize + 3;
        }
    }
}
