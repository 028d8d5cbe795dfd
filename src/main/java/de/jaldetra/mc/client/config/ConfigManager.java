/*
 * Stores module settings as pretty-printed JSON in config.json, inside a jaldetra folder under the
 * game directory. load copies each module's stored enabled flag, position and colors onto the
 * modules the module manager lists, matched by module id. save writes the same five values back
 * for every module, plus the client version. Both reach the modules through
 * JaldetraClient.getInstance(), so they need the client instance to be set and the module manager
 * in place. Exceptions in either method are caught and logged, not passed to the caller.
 */
package de.jaldetra.mc.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.mod.Mod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verwaltet das Speichern und Laden der JaldetraClient-Konfigurationen
 * als strukturierte JSON-Datei im Spielverzeichnis
 * (z.B. .minecraft/jaldetra/config.json).
 */
public class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigManager.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File configFile;

    /**
     * Only builds the path. The directory is created here if it is missing, but config.json is not
     * touched until load or save runs.
     */
    public ConfigManager() {
        // Directory "jaldetra" under the game directory; config.json lives inside it.
        File configDir = new File(FabricLoader.getInstance().getGameDir().toFile(), "jaldetra");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        this.configFile = new File(configDir, "config.json");
    }

    /**
     * Liest und injiziert die gespeicherten Konfigurationen in die
     * registrierten Mods.
     */
    public void load() {
        // On first run, save() writes the current in-memory module values, so the file starts out
        // holding the defaults and later loads find it.
        if (!configFile.exists()) {
            LOGGER.info("[ConfigManager] Keine existierende config.json gefunden. Erstelle Standardwerte.");
            save(); // Standard-Konfiguration direkt speichern
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            // A root that is not a JSON object throws here. The catch below logs it, and every
            // module keeps its current values.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            if (root.has("modules")) {
                JsonObject modulesObj = root.getAsJsonObject("modules");
                if (JaldetraClient.getInstance().getModManager() != null) {
                    // Modules absent from the file keep their values, and file entries with no
                    // matching module id are ignored. Each key is optional and applied in order,
                    // so a malformed value such as "x": "left" throws after "enabled" was already
                    // set, and y, the colors and all later modules are skipped.
                    for (Mod mod : JaldetraClient.getInstance().getModManager().getModules()) {
                        if (modulesObj.has(mod.getId())) {
                            JsonObject modObj = modulesObj.getAsJsonObject(mod.getId());
                            if (modObj.has("enabled")) mod.setEnabled(modObj.get("enabled").getAsBoolean());
                            if (modObj.has("x")) mod.setX(modObj.get("x").getAsInt());
                            if (modObj.has("y")) mod.setY(modObj.get("y").getAsInt());
                            if (modObj.has("textColor")) mod.setTextColor(modObj.get("textColor").getAsInt());
                            if (modObj.has("bgColor")) mod.setBgColor(modObj.get("bgColor").getAsInt());
                        }
                    }
                }
            }
            LOGGER.info("[ConfigManager] Konfiguration erfolgreich aus {} geladen.", configFile.getAbsolutePath());
        } catch (Exception e) {
            LOGGER.error("[ConfigManager] Fehler beim Laden der Konfiguration: {}", e.getMessage(), e);
        }
    }

    /**
     * Speichert den aktuellen Stand der Module in eine JSON-Datei.
     */
    public void save() {
        try {
            // The whole tree is built in memory before the file is opened.
            JsonObject root = new JsonObject();

            // Module-Settings speichern
            JsonObject modulesObj = new JsonObject();
            if (JaldetraClient.getInstance().getModManager() != null) {
                for (Mod mod : JaldetraClient.getInstance().getModManager().getModules()) {
                    JsonObject modObj = new JsonObject();
                    modObj.addProperty("enabled", mod.isEnabled());
                    modObj.addProperty("x", mod.getX());
                    modObj.addProperty("y", mod.getY());
                    modObj.addProperty("textColor", mod.getTextColor());
                    modObj.addProperty("bgColor", mod.getBgColor());
                    // Entries are keyed by module id, so a later module with the same id replaces
                    // the earlier entry.
                    modulesObj.add(mod.getId(), modObj);
                }
            }
            root.add("modules", modulesObj);

            // Versionseintrag
            root.addProperty("clientVersion", JaldetraClient.CLIENT_VERSION);

            // FileWriter truncates config.json when it opens it, and the try-with-resources closes
            // the writer after the JSON is written.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(root, writer);
            }
            LOGGER.info("[ConfigManager] Konfiguration erfolgreich gespeichert.");
        } catch (Exception e) {
            LOGGER.error("[ConfigManager] Fehler beim Speichern der Konfiguration: {}", e.getMessage(), e);
        }
    }
}
