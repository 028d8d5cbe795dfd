// Stand-in for Minecraft 1.20.1: the draw context (DrawContext). Nothing is drawn: each call is recorded as one
// readable line of the current frame.
package net.minecraft;

import java.util.List;

public class class_332 {
    private final List<String> frame;

    public class_332(List<String> frame) {
        this.frame = frame;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        frame.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        frame.add(String.format("border %d %d %d %d #%08X", x, y, width, height, color));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        frame.add(String.format("text \"%s\" %d %d #%08X%s", text, x, y, color, shadow ? " shadow" : ""));
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            frame.add(String.format("item %s %d %d", stack.method_7909().id(), x, y));
        }
    }

    /** The durability bar, only for a damaged item. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (!stack.method_7960() && stack.method_7919() > 0) {
            int max = stack.method_7909().maxDamage();
            frame.add(String.format("durability %d/%d %d %d", max - stack.method_7919(), max, x, y));
        }
    }
}
