package de.jaldetra.mc.client.mod;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.event.Subscribe;
import de.jaldetra.mc.client.event.impl.EventRenderHUD;
import de.jaldetra.mc.client.gui.HudConfigScreen;
import de.jaldetra.mc.client.mod.impl.ArmorStatusModule;
import de.jaldetra.mc.client.mod.impl.CPSModule;
import de.jaldetra.mc.client.mod.impl.FPSModule;
import de.jaldetra.mc.client.mod.impl.KeystrokesModule;
import de.jaldetra.mc.client.mod.impl.PingModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_310;

/**
 * Verwaltet alle registrierten Module: registriert und rendert sie.
 */
public class ModManager {

    /**
     * Registration order is render order. In the editor, later modules are drawn on top and
     * receive clicks first.
     */
    private final List<Mod> modules = new ArrayList<>();

    public void init() {
        registerMod(new FPSModule());
        registerMod(new CPSModule());
        registerMod(new KeystrokesModule());
        registerMod(new PingModule());
        registerMod(new ArmorStatusModule());

        // Registriere ModManager selbst als Event-Listener auf dem EventBus
        JaldetraClient.getInstance().getEventBus().register(this);
    }

    /**
     * onEnable runs only for modules already enabled at registration. Duplicates are not rejected.
     */
    public void registerMod(Mod mod) {
        modules.add(mod);
        if (mod.isEnabled()) {
            mod.onEnable();
        }
    }

    /**
     * Event-Listener: Wird von InGameHudMixin über den EventBus gefeuert.
     * Rendert alle aktiven Mods direkt auf dem HUD.
     * Wird im HUD-Editor-Screen NICHT gerendert (HudConfigScreen übernimmt dann).
     */
    @Subscribe
    public void onRenderHUD(EventRenderHUD event) {
        // Nicht im HUD-Editor rendern (Editor zeigt Module selbst)
        class_310 mc = class_310.method_1551();
        // Without this check, modules would appear twice while the editor is open.
        if (mc.field_1755 instanceof HudConfigScreen) return;

        // Nicht rendern wenn F1 (Hide HUD) aktiv ist
        if (mc.field_1690.field_1842) return;

        for (Mod mod : modules) {
            if (mod.isEnabled()) {
                mod.render(event.getContext(), event.getTickDelta());
            }
        }
    }

    public List<Mod> getModules() {
        // Read-only view that still reflects later registrations.
        return Collections.unmodifiableList(modules);
    }

    /**
     * Matches the exact runtime class only, so subclasses of clazz are not returned. Returns the
     * first match, or null.
     */
    public <T extends Mod> T getModule(Class<T> clazz) {
        for (Mod mod : modules) {
            if (mod.getClass() == clazz) {
                return (T) mod;
            }
        }
        return null;
    }

    /**
     * Case-insensitive, first match wins. Returns null if nothing matches, including for a null
     * id.
     */
    public Mod getModuleById(String id) {
        for (Mod mod : modules) {
            if (mod.getId().equalsIgnoreCase(id)) {
                return mod;
            }
        }
        return null;
    }
}
