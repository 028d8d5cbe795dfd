// Stand-in for Minecraft 1.20.1: the game window (Window). A real GLFW window without a client API, so its
// key and mouse state is real; nothing is drawn into it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    public final int width;
    public final int height;
    private final long handle;

    private class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    /** The window, or null where there is no display. */
    public static class_1041 create(int width, int height, String title) {
        if (!GLFW.glfwInit()) {
            return null;
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        return handle == 0L ? null : new class_1041(handle, width, height);
    }

    public long method_4490() {
        return handle;
    }
}
