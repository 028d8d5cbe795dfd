// Stand-in for Minecraft 1.20.1: the local player (ClientPlayerEntity).
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public class_746(UUID uuid) {
        super(uuid);
    }
}
