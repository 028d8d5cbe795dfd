// Stand-in for Minecraft 1.20.1: the player model (PlayerEntityModel): its body and its cape.
package net.minecraft;

public class class_591<T> {
    public final class_630 field_3391 = new class_630(-4, 0, -2, 8, 12);
    private final class_630 cloak = new class_630(-5, 0, -1, 10, 16);

    public void method_2823(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        cloak.method_22698(matrices, vertices, light, overlay);
    }
}
