// Stand-in for Minecraft 1.20.1: a vertex consumer (VertexConsumer). Records each finished vertex, through its
// matrix, as one line of the current frame.
package net.minecraft;

import java.util.List;
import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * This is a class here, while Minecraft's VertexConsumer is an interface.
 */
public class class_4588 {
    private final List<String> frame;
    private final Vector3f position = new Vector3f();
    private float u;
    private float v;

    public class_4588(List<String> frame) {
        this.frame = frame;
    }

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, position);
        return this;
    }

    /**
     * Colour, overlay, light and normal are taken and dropped here, so a recorded vertex shows
     * only its position and UV. Minecraft writes them into the vertex buffer.
     */
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_4588 method_22922(int overlay) {
        return this;
    }

    public class_4588 method_22916(int light) {
        return this;
    }

    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    public void method_1344() {
        frame.add(String.format(Locale.ROOT, "vertex %.3f %.3f %.3f uv %.2f %.2f", position.x, position.y, position.z, u, v));
    }
}
