// Stand-in for Minecraft 1.20.1: the in-game HUD (InGameHud). The vanilla HUD draws nothing here; the stand-in
// game runs the mixin handlers that target render at RETURN after it.
package net.minecraft;

public class class_329 {
    public void render(class_332 context, float tickDelta) {
    }
}
