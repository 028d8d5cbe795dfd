// Stand-in for Minecraft 1.20.1: the texture manager (TextureManager).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new ConcurrentHashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture);
    }

    /** What a draw with this texture would show: a registered image, a resource under assets/, or the missing texture. */
    public String describe(class_2960 id) {
        class_1043 texture = textures.get(id);
        if (texture != null) {
            return "registered " + texture.method_4525().method_4307() + "x" + texture.method_4525().method_4323();
        }
        String asset = "assets/" + id.namespace() + "/" + id.path();
        return class_1060.class.getClassLoader().getResource(asset) != null ? "asset" : "missing";
    }
}
