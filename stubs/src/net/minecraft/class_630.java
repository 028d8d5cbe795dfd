// Stand-in for Minecraft 1.20.1: a model part (ModelPart): pivot and rotation, and one face of its box.
package net.minecraft;

import org.joml.Quaternionf;

public class class_630 {
    public float field_3657, field_3656, field_3655;  // pivot x, y, z in pixels
    public float field_3654, field_3675, field_3674;  // pitch, yaw, roll in radians
    private final float[] face;                       // x, y, z, width, height in pixels

    public class_630(float... face) {
        this.face = face;
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0f, field_3656 / 16.0f, field_3655 / 16.0f);
        if (field_3654 != 0.0f || field_3675 != 0.0f || field_3674 != 0.0f) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    /** Emits the face's four corners. */
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        matrices.method_22903();
        method_22703(matrices);
        float x1 = face[0] / 16.0f, y1 = face[1] / 16.0f, z = face[2] / 16.0f;
        float x2 = x1 + face[3] / 16.0f, y2 = y1 + face[4] / 16.0f;
        float[][] corners = {{x1, y1, 0, 0}, {x2, y1, 1, 0}, {x2, y2, 1, 1}, {x1, y2, 0, 1}};
        for (float[] c : corners) {
            vertices.method_22918(matrices.method_23760().method_23761(), c[0], c[1], z)
                    .method_1336(255, 255, 255, 255).method_22913(c[2], c[3])
                    .method_22922(overlay).method_22916(light).method_22914(0.0f, 0.0f, -1.0f).method_1344();
        }
        matrices.method_22909();
    }
}
