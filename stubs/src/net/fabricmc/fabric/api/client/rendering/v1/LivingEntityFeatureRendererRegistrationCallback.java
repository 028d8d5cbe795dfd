// Stand-in for Fabric API: fired for each entity renderer the game creates, so mods can add feature renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1299;
import net.minecraft.class_3887;
import net.minecraft.class_5617;
import net.minecraft.class_742;
import net.minecraft.class_922;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(listeners -> (type, renderer, helper, context) ->
            listeners.forEach(listener -> listener.registerRenderers(type, renderer, helper, context)));

    /**
     * Unlike Fabric API, where the entity type may be that of any living entity, this stub only
     * admits player entity types.
     */
    void registerRenderers(class_1299<? extends class_742> entityType, class_922<?, ?> entityRenderer,
                           RegistrationHelper registrationHelper, class_5617.class_5618 context);

    /**
     * Here register takes only player feature renderers. Fabric API's takes those of any living
     * entity, with the model bound to an entity model.
     */
    interface RegistrationHelper {
        <T extends class_742> void register(class_3887<T, ?> featureRenderer);
    }
}
