// Stand-in for Minecraft 1.20.1: FeatureRendererContext, what a feature renderer gets its model from.
package net.minecraft;

public interface class_3883<T, M> {
    M method_4038();
}
