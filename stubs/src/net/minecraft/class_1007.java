// Stand-in for Minecraft 1.20.1: the player renderer (PlayerEntityRenderer).
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007() {
        super(new class_591<>());
    }
}
