// Stand-in for Minecraft 1.20.1: an item (Item), named by its id.
package net.minecraft;

public record class_1792(String id, int maxDamage) {
}
