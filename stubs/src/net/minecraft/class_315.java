// Stand-in for Minecraft 1.20.1: the game options (GameOptions).
package net.minecraft;

public class class_315 {
    /** F1: the HUD is hidden. */
    public boolean field_1842;
}
