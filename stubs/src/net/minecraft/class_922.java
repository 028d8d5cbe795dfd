// Stand-in for Minecraft 1.20.1: LivingEntityRenderer; renders an entity through its feature renderers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_742, M> implements class_3883<T, M> {
    protected final M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(M model) {
        this.model = model;
    }

    @Override
    public M method_4038() {
        return model;
    }

    public boolean method_4046(class_3887<T, M> feature) {
        return features.add(feature);
    }

    /**
     * Unlike Minecraft, no model is drawn and each feature gets zero limb swing, head yaw and
     * pitch.
     */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        for (class_3887<T, M> feature : features) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0f, 0.0f, tickDelta,
                    entity.field_6012 + tickDelta, 0.0f, 0.0f);
        }
    }
}
