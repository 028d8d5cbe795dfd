// Stand-in for Minecraft 1.20.1: MathHelper.
package net.minecraft;

public final class class_3532 {
    /**
     * This and cos below use exact Math.sin and Math.cos. Minecraft's MathHelper reads a sine
     * table of 65536 entries, so its results can differ slightly.
     */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Interpolates two angles in degrees the short way round. */
    public static float method_17821(float delta, float start, float end) {
        float diff = (end - start) % 360.0f;
        if (diff >= 180.0f) diff -= 360.0f;
        if (diff < -180.0f) diff += 360.0f;
        return start + delta * diff;
    }
}
