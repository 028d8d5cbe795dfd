package de.jaldetra.mc.client.mixin;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.event.impl.EventRenderHUD;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin in {@link class_329} (den Ingame-HUD-Renderer).
 * Eingebunden am RETURN von {@code render()} — alles was vorher
 * gerendert wurde (Crosshair, Overlay) bleibt erhalten, und
 * unsere HUD-Elemente landen ganz oben.
 *
 * require = 0: Falls die Methode nicht gefunden wird (z.B. andere Version)
 * crasht der Client NICHT — er lädt einfach ohne HUD-Mods.
 */
@Mixin(class_329.class)
public class InGameHudMixin {

    @Inject(method = "render", at = @At("RETURN"), require = 0)
    private void onRender(class_332 context, float tickDelta, CallbackInfo ci) {
        // Either the instance or its bus may still be null when this runs. Posting is then skipped
        // instead of throwing, and a new event is created every frame.
        if (JaldetraClient.getInstance() == null) return;
        if (JaldetraClient.getInstance().getEventBus() == null) return;
        JaldetraClient.getInstance().getEventBus().post(
            new EventRenderHUD(context, tickDelta));
    }
}
