// Stand-in for Minecraft 1.20.1: OverlayTexture.
package net.minecraft;

public final class class_4608 {
    /** No hurt flash, no white flash. */
    public static final int field_21444 = 10 << 16;
}
