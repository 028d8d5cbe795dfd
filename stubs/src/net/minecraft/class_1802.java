// Stand-in for Minecraft 1.20.1: the item registry (Items); only the elytra is named.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8833 = new class_1792("elytra", 432);

    /** The registered item of that id, or a new one. */
    public static class_1792 byId(String id, int maxDamage) {
        return id.equals(field_8833.id()) ? field_8833 : new class_1792(id, maxDamage);
    }
}
