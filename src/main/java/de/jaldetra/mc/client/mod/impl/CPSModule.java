/*
 * Counts left and right mouse presses within the last second. On each render it polls the button
 * states from the window and records a timestamp whenever a button goes from up to down. It draws
 * the counts as "L | R CPS" in a box sized to the text. getLeftCPS and getRightCPS expose the
 * counts, which change only when render runs.
 */
package de.jaldetra.mc.client.mod.impl;

import de.jaldetra.mc.client.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public class CPSModule extends Mod {

    /**
     * Millisecond timestamps of presses, oldest first, pruned to the last 1000 ms on every update.
     */
    private final List<Long> leftClicks  = new ArrayList<>();
    private final List<Long> rightClicks = new ArrayList<>();
    /**
     * The state from the previous poll. A press counts only on the change from up to down, so
     * holding a button down counts once.
     */
    private boolean lastLeftState  = false;
    private boolean lastRightState = false;

    public CPSModule() {
        super("cps", "CPS Anzeige", "Zeigt Klicks pro Sekunde (LMB / RMB) an",
              Category.PVP, 10, 30);
        setWidth(70);
        setHeight(16);
    }

    private void updateClicks() {
        long now = System.currentTimeMillis();
        // Without a window no new presses are recorded, but the old timestamps below still expire.
        if (mc.method_22683() != null) {
            long handle = mc.method_22683().method_4490();
            boolean leftDown  = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            boolean rightDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

            if (leftDown && !lastLeftState) leftClicks.add(now);
            if (rightDown && !lastRightState) rightClicks.add(now);

            lastLeftState  = leftDown;
            lastRightState = rightDown;
        }
        // A press at 1000 ms still counts at now=2000, because the difference of 1000 is not above
        // 1000, and is dropped at 2001.
        leftClicks.removeIf(timestamp -> now - timestamp > 1000);
        rightClicks.removeIf(timestamp -> now - timestamp > 1000);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateClicks();

        String text = leftClicks.size() + " | " + rightClicks.size() + " CPS";
        int textWidth = mc.field_1772.method_1727(text);
        // The box is the text width plus 4 px on each side. With a fixed height of 14 and an 8 px
        // text height, the text sits (14-8)/2 = 3 px down.
        setWidth(textWidth + 8);
        setHeight(14);

        context.method_25294(getX(), getY(), getX() + getWidth(), getY() + getHeight(), getBgColor());
        context.method_49601(getX(), getY(), getWidth(), getHeight(), 0x33FFFFFF);

        int textX = getX() + 4;
        int textY = getY() + (getHeight() - 8) / 2;
        context.method_51433(mc.field_1772, text, textX, textY, getTextColor(), true);
    }

    public int getLeftCPS()  { return leftClicks.size(); }
    public int getRightCPS() { return rightClicks.size(); }
}
