/*
 * Tests a HUD mod's geometry: a half-open hover box taken from its position and size, and dragging
 * that keeps the grab offset, clamps the box to the screen and stops after stopDragging.
 */
package de.jaldetra.mc.client.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class ModTest {
    private final Mod mod = new Mod("test", "Test", "", Mod.Category.HUD, 10, 20) {
        @Override
        public void render(class_332 context, float tickDelta) {
        }
    };

    @Test
    void hoveredInsideItsBoxOnly() {
        mod.setWidth(40);
        mod.setHeight(14);
        assertTrue(mod.isHovered(10, 20));
        // The box runs from x 10 to 50 and from y 20 to 34, with the right and bottom edges
        // excluded, so 49.5,33.5 hits while 50 and 34 miss.
        assertTrue(mod.isHovered(49.5, 33.5));
        assertFalse(mod.isHovered(50, 25));
        assertFalse(mod.isHovered(20, 34));
        assertFalse(mod.isHovered(9.9, 25));
    }

    @Test
    void draggingKeepsGrabOffsetAndStaysOnScreen() {
        mod.setWidth(40);
        mod.setHeight(14);
        // The grab point is 5,5 inside the box at 10,20, so the cursor at 105,125 puts the box at
        // 100,120.
        mod.startDragging(15, 25);
        mod.updateDragging(105, 125, 854, 480);
        assertEquals(100, mod.getX());
        assertEquals(120, mod.getY());

        // 854 - 40 = 814 and 480 - 14 = 466 keep the whole box on the screen.
        mod.updateDragging(2000, 900, 854, 480);
        assertEquals(814, mod.getX());
        assertEquals(466, mod.getY());
        mod.updateDragging(-50, -50, 854, 480);
        assertEquals(0, mod.getX());
        assertEquals(0, mod.getY());

        mod.stopDragging();
        mod.updateDragging(300, 300, 854, 480);
        assertEquals(0, mod.getX());
    }
}
