// Stand-in for Minecraft 1.20.1: a button (ButtonWidget) and its builder.
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /**
     * Draws a flat dark fill with the label centred and shadowed, and ignores the mouse.
     * Minecraft's button draws its textured background, lit while hovered or focused, and greys
     * the label when inactive.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_25294(x, y, x + width, y + height, 0xFF3C3C3C);
        context.method_51433(textRenderer, message.string(), x + (width - textRenderer.method_1727(message.string())) / 2,
                y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    /** A left click inside the button presses it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click anywhere in the half-open box presses the button. Minecraft's widget also
        // requires it to be active and visible, and it plays the click sound, which this stub
        // leaves out.
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
