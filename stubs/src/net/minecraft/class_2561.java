// Stand-in for Minecraft 1.20.1: a text component (Text), plain strings only.
package net.minecraft;

public record class_2561(String string) {
    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }
}
