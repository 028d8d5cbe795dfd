// Stand-in for Minecraft 1.20.1: an entity type (EntityType); only the player's.
package net.minecraft;

public final class class_1299<T> {
    public static final class_1299<class_742> field_6097 = new class_1299<>();
}
