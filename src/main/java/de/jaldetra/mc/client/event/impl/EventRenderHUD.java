package de.jaldetra.mc.client.event.impl;

import de.jaldetra.mc.client.event.Event;

import net.minecraft.class_332;

/**
 * Wird beim Rendern des HUD gefeuert.
 * Enthält den DrawContext und den Tick-Delta-Wert.
 */
public class EventRenderHUD extends Event {

    private final class_332 context;
    private final float tickDelta;

    /**
     * Both values are final, so every listener for one frame sees the same context and delta.
     */
    public EventRenderHUD(class_332 context, float tickDelta) {
        this.context   = context;
        this.tickDelta = tickDelta;
    }

    /** Der DrawContext des aktuellen Frames. */
    public class_332 getContext() {
        return context;
    }

    /** Teilframe-Interpolation (0.0 – 1.0). */
    public float getTickDelta() {
        return tickDelta;
    }
}
