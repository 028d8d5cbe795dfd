/*
 * Sets up the client when Fabric calls onInitializeClient. It publishes itself as the static
 * instance, then builds the event bus, config manager, module manager and cosmetics client. It
 * attaches the cape and wings layers to class_1007 renderers, registers a right-shift key binding,
 * and hooks per-tick work and a save at shutdown. Other classes reach the shared services through
 * getInstance() and the getters, so they see null until initialization has run. Module settings go
 * from disk into the modules at startup and back to disk when the JVM exits.
 */
package de.jaldetra.mc.client;

import de.jaldetra.mc.client.config.ConfigManager;
import de.jaldetra.mc.client.cosmetics.CapeFeatureRenderer;
import de.jaldetra.mc.client.cosmetics.CosmeticsClient;
import de.jaldetra.mc.client.cosmetics.WingsFeatureRenderer;
import de.jaldetra.mc.client.event.EventBus;
import de.jaldetra.mc.client.event.impl.EventTick;
import de.jaldetra.mc.client.gui.HudConfigScreen;
import de.jaldetra.mc.client.mod.ModManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Haupt-Klasseneinstiegspunkt für den JaldetraClient auf Fabric Ebene.
 * Verwaltet Lebenszyklus, Registrierungen und Singleton-Instanzen.
 */
public class JaldetraClient implements ClientModInitializer {
    public static final String MOD_ID = "storniclient";
    public static final String CLIENT_NAME = "JaldetraClient";
    public static final String CLIENT_VERSION = "1.0.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(CLIENT_NAME);

    /**
     * Set once in onInitializeClient and never cleared. ConfigManager and both renderers reach
     * every service through it.
     */
    private static JaldetraClient instance;

    private EventBus eventBus;
    private ConfigManager configManager;
    private ModManager modManager;
    private CosmeticsClient cosmeticsClient;

    // Hotkey Mappings
    private class_304 hudConfigKey;

    @Override
    public void onInitializeClient() {
        // Must come first. ConfigManager.load and save look up the module manager through
        // getInstance(), so without this assignment they would throw inside their try blocks and
        // only log an error.
        instance = this;
        LOGGER.info("[{}] Initialisiere JaldetraClient v{}...", CLIENT_NAME, CLIENT_VERSION);

        // 1. Event-Bus aufbauen
        eventBus = new EventBus();

        // 2. Konfiguration anlegen
        configManager = new ConfigManager();

        // 3. Modul-Management starten, danach die Konfiguration in die registrierten Module laden
        modManager = new ModManager();
        // init() has to run before load(). load copies saved values only onto the modules that
        // getModules() already returns, so if it ran first no module would receive its stored
        // settings.
        modManager.init();
        configManager.load();

        // 4. Cosmetics Service verdrahten
        cosmeticsClient = new CosmeticsClient();
        // The callback fires once per living-entity renderer. The instanceof test limits the cape
        // and wings layers to class_1007 renderers and passes that renderer to them as their
        // context.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            if (entityRenderer instanceof class_1007 playerRenderer) {
                registrationHelper.register(new CapeFeatureRenderer(playerRenderer));
                registrationHelper.register(new WingsFeatureRenderer(playerRenderer));
            }
        });

        // 5. Hotkeys registrieren (rechte Umschalttaste)
        hudConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.storniclient.hud_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                "category.storniclient.general"
        ));

        // Tick-Listener für Hotkeys und EventTick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Posted at the end of every client tick, before any key handling, so listeners run
            // even while field_1755 is non-null.
            eventBus.post(new EventTick());

            // The loop runs as long as method_1436 returns true, so every queued press is drained
            // within one tick. A HudConfigScreen is opened only while field_1755 is null, so
            // presses seen while it is non-null are consumed without effect.
            while (hudConfigKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new HudConfigScreen());
                }
            }
        });

        // 6. JVM Shutdown-Hook für eine sichere Konfigurationsspeicherung
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Runs on a separate thread when the JVM exits and writes the current module state
            // through the same save() that load uses on first run.
            LOGGER.info("[{}] Sichere Konfiguration beim Herunterfahren...", CLIENT_NAME);
            if (configManager != null) {
                configManager.save();
            }
        }));

        LOGGER.info("[{}] Erfolgreich gestartet! Verbunden mit mc-portal.example/u/mc.", CLIENT_NAME);
    }

    /**
     * Returns null until onInitializeClient has run.
     */
    public static JaldetraClient getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ModManager getModManager() {
        return modManager;
    }

    public CosmeticsClient getCosmeticsClient() {
        return cosmeticsClient;
    }
}
