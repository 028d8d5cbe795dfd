// Stand-in for Minecraft 1.20.1: a player on the client (AbstractClientPlayerEntity), with what it takes
// from Entity, LivingEntity and PlayerEntity: position, cape, stride, body yaw, equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_742 {
    public double field_6014, field_6036, field_5969;                         // previous x, y, z
    public double x, y, z;
    public double field_7524, field_7502, field_7522;                         // previous cape x, y, z
    public double field_7500, field_7521, field_7499;                         // cape x, y, z
    public float field_6220, field_6283;                                      // previous and current body yaw
    public float field_7505, field_7483;                                      // previous and current stride
    public float field_6039, field_5973;                                      // previous and current walked distance
    public int field_6012;                                                    // age in ticks
    public boolean invisible, sneaking, onGround = true;
    /** Movement per tick, from the player file. */
    public double motionX, motionY, motionZ;

    private final UUID uuid;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_742(UUID uuid) {
        this.uuid = uuid;
    }

    /** One tick: moves, lets the cape trail behind and ages. */
    public void method_5773() {
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_7524 = field_7500; field_7502 = field_7521; field_7522 = field_7499;
        field_7505 = field_7483; field_6039 = field_5973; field_6220 = field_6283;
        x += motionX; y += motionY; z += motionZ;
        field_7500 += (x - field_7500) * 0.25;
        field_7521 += (y - field_7521) * 0.25;
        field_7499 += (z - field_7499) * 0.25;
        double speed = Math.sqrt(motionX * motionX + motionZ * motionZ);
        field_5973 += (float) speed * 0.6f;
        field_7483 += ((onGround ? (float) Math.min(0.1, speed) : 0.0f) - field_7483) * 0.4f;
        field_6012++;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public boolean method_5767() { return invisible; }
    public boolean method_18276() { return sneaking; }
    public boolean method_24828() { return onGround; }
    public UUID method_5667() { return uuid; }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
}
