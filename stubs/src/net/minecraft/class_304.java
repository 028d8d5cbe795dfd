// Stand-in for Minecraft 1.20.1: a key binding (KeyBinding); counts the presses of its key.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    /** The bindings the game presses, kept by Fabric API's KeyBindingHelper. */
    public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** A press of this key code, counted for every binding of it. */
    public static void method_1420(int code) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }
}
