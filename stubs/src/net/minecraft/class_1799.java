// Stand-in for Minecraft 1.20.1: an item stack (ItemStack).
package net.minecraft;

public class class_1799 {
    /**
     * This empty stack holds a null item, so getItem gives null for it where Minecraft gives air.
     * The second constructor argument is damage here, where Minecraft's takes a count.
     */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int damage;

    public class_1799(class_1792 item, int damage) {
        this.item = item;
        this.damage = damage;
    }

    public boolean method_7960() {
        return item == null;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7919() {
        return damage;
    }
}
