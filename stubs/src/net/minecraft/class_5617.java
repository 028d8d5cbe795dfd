// Stand-in for Minecraft 1.20.1: EntityRendererFactory and its Context, handed to renderer registrations.
package net.minecraft;

public interface class_5617 {
    final class class_5618 {
    }
}
