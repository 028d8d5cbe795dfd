// Stand-in for Minecraft 1.20.1: the client (MinecraftClient). Plain fields and calls; the stand-in game (standin.StandInGame) drives it.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;
    /** Frames counted in the last whole second, set by the game loop. */
    public int currentFps;

    private final class_1041 window;
    private final class_634 networkHandler;
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window, class_634 networkHandler) {
        this.window = window;
        this.networkHandler = networkHandler;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Screen size: the window's, or the game's default without one. */
    public int width() {
        return window != null ? window.width : 854;
    }

    public int height() {
        return window != null ? window.height : 480;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width(), height());
        }
    }

    public int method_47599() {
        return currentFps;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** Queues a task for the game's thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
