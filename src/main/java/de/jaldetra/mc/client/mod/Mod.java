package de.jaldetra.mc.client.mod;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Basisklasse aller HUD-Module: Position, Größe, Farben, Ein/Aus-Zustand und Drag-and-Drop im
 * HUD-Editor.
 */
public abstract class Mod {

    public enum Category {
        HUD, PVP
    }

    protected final class_310 mc = class_310.method_1551();

    private final String id;
    private final String name;

    private int x;
    private int y;
    private int width;
    private int height;
    private int textColor = 0xFFFFFFFF;
    private int bgColor = 0x80000000;
    private boolean enabled = true;

    private boolean dragging;
    /**
     * Offset from the module's corner to the cursor, kept from startDragging.
     */
    private double dragOffsetX;
    private double dragOffsetY;

    protected Mod(String id, String name, String description, Category category, int x, int y) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public abstract void render(class_332 context, float tickDelta);

    /**
     * Im HUD-Editor: zeigt den echten Inhalt des Moduls.
     */
    public void renderDummy(class_332 context, int mouseX, int mouseY) {
        render(context, 0.0f);
    }

    /** Wird aufgerufen, wenn das Modul eingeschaltet wird. */
    public void onEnable() {
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    /**
     * onEnable runs only when the state changes from off to on.
     */
    public void setEnabled(boolean enabled) {
        boolean wasEnabled = this.enabled;
        this.enabled = enabled;
        if (enabled && !wasEnabled) {
            onEnable();
        }
    }

    public boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void startDragging(double mouseX, double mouseY) {
        dragging = true;
        dragOffsetX = mouseX - x;
        dragOffsetY = mouseY - y;
    }

    /**
     * Moves the module with the cursor and keeps it fully inside the screen.
     */
    public void updateDragging(double mouseX, double mouseY, int screenWidth, int screenHeight) {
        if (!dragging) return;
        x = (int) Math.max(0, Math.min(mouseX - dragOffsetX, screenWidth - width));
        y = (int) Math.max(0, Math.min(mouseY - dragOffsetY, screenHeight - height));
    }

    public void stopDragging() {
        dragging = false;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isEnabled() { return enabled; }
    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
}
