// Stand-in for the game (Minecraft 1.20.1 with Fabric Loader): the host program that runs the mod here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_1041;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3887;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5617;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game: plays the host's part of Minecraft 1.20.1 with Fabric Loader, for this mod.
 * Loads the mod through fabric.mod.json and its mixin config, runs 20 ticks a second with frames in
 * between, feeds the window's input (keys to the key bindings, F1 hides the HUD, F2 writes the frame
 * to screenshots/, the mouse to the open screen) and renders the players of the player file through
 * the player renderer's features. Nothing is drawn: a frame is the list of its recorded lines.
 */
public final class StandInGame {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInGame");
    private static final Map<String, class_1304> SLOTS = Map.of("head", class_1304.field_6169,
            "chest", class_1304.field_6174, "legs", class_1304.field_6172, "feet", class_1304.field_6166);

    private record Injector(Object mixin, Method handler) {
    }

    public final class_310 client;
    public final List<class_742> players = new ArrayList<>();
    private final class_1041 window;
    private final class_329 hud = new class_329();
    private final class_1007 playerRenderer = new class_1007();
    private final List<Injector> hudRenderReturn = new ArrayList<>();
    private List<String> lastFrame = List.of();
    private double mouseX;
    private double mouseY;
    private int heldButton = -1;
    private int frames;
    private long fpsSince = System.currentTimeMillis();

    /** The players come from the player file; the first is the local player. */
    public StandInGame(Path playerFile, class_1041 window) throws IOException {
        this.window = window;
        class_634 networkHandler = new class_634();
        this.client = new class_310(window, networkHandler);
        JsonArray entries = JsonParser.parseString(Files.readString(playerFile)).getAsJsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            UUID uuid = UUID.fromString(entry.get("uuid").getAsString());
            class_742 player = players.isEmpty() ? (client.field_1724 = new class_746(uuid)) : new class_742(uuid);
            player.invisible = entry.has("invisible") && entry.get("invisible").getAsBoolean();
            player.sneaking = entry.has("sneaking") && entry.get("sneaking").getAsBoolean();
            player.onGround = !entry.has("onGround") || entry.get("onGround").getAsBoolean();
            if (entry.has("motion")) {
                JsonArray motion = entry.getAsJsonArray("motion");
                player.motionX = motion.get(0).getAsDouble();
                player.motionY = motion.get(1).getAsDouble();
                player.motionZ = motion.get(2).getAsDouble();
            }
            if (entry.has("armor")) {
                for (Map.Entry<String, JsonElement> slot : entry.getAsJsonObject("armor").entrySet()) {
                    JsonObject item = slot.getValue().getAsJsonObject();
                    player.method_5673(SLOTS.get(slot.getKey()), new class_1799(class_1802.byId(item.get("item").getAsString(),
                            item.has("maxDamage") ? item.get("maxDamage").getAsInt() : 0),
                            item.has("damage") ? item.get("damage").getAsInt() : 0));
                }
            }
            if (entry.has("latency")) {
                networkHandler.playerList.put(uuid, new class_640(entry.get("latency").getAsInt()));
            }
            players.add(player);
        }
        if (window != null) {
            long handle = window.method_4490();
            GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
                if (action == GLFW.GLFW_PRESS) key(key);
            });
            GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> mouseButton(button, action == GLFW.GLFW_PRESS));
            GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> mouseMove(x, y));
        }
    }

    /** Loads the mod as Fabric would: its mixins, then its client entrypoints, then the entity renderers. */
    public void start() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            applyMixins(readJson(config.getAsString()));
        }
        // Only the client entrypoints run here; unlike Fabric Loader, the main entrypoints of
        // fabric.mod.json are never started.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // Unlike Fabric, which fires this callback for every living entity renderer it builds,
        // only the player entity type and this one player renderer are offered to the mod.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, playerRenderer,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public <T extends class_742> void register(class_3887<T, ?> featureRenderer) {
                        playerRenderer.method_4046((class_3887) featureRenderer);
                    }
                }, new class_5617.class_5618());
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = StandInGame.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IOException("Nicht im Klassenpfad: " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Of each mixin that targets the HUD, the @Inject handlers on render at RETURN run after the HUD's render. */
    private void applyMixins(JsonObject config) throws Exception {
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) {
                String className = pkg + "." + name.getAsString();
                ClassNode node = new ClassNode();
                try (InputStream in = StandInGame.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                // Unlike Mixin, nothing is woven into bytecode: a mixin whose @Mixin value doesn't
                // list the HUD class is skipped, and of the rest only @Inject methods on render at
                // RETURN are kept, to be called by reflection after the HUD renders.
                if (!targets(node, class_329.class)) continue;
                Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
                constructor.setAccessible(true);
                Object mixin = constructor.newInstance();
                for (Method method : mixin.getClass().getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject != null && Arrays.asList(inject.method()).contains("render")
                            && Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("RETURN"))) {
                        method.setAccessible(true);
                        hudRenderReturn.add(new Injector(mixin, method));
                    }
                }
            }
        }
    }

    private static boolean targets(ClassNode node, Class<?> target) {
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class)) && annotation.values != null) {
                int i = annotation.values.indexOf("value");
                if (i >= 0 && ((List<?>) annotation.values.get(i + 1)).contains(Type.getType(target))) return true;
            }
        }
        return false;
    }

    /** One client tick: the players (unless the open screen pauses the game), then END_CLIENT_TICK. */
    public void tick() {
        if (client.field_1755 == null || !client.field_1755.method_25421()) {
            players.forEach(class_742::method_5773);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame: the queued tasks, the players through the player renderer's features, the HUD, then the open screen. */
    public List<String> frame(float tickDelta) throws ReflectiveOperationException {
        client.runTasks();
        List<String> lines = new ArrayList<>();
        for (class_742 player : players) {
            lines.add("player " + player.method_5667());
            playerRenderer.method_4054(player, 0.0f, tickDelta, new class_4587(), layer -> {
                lines.add("layer " + layer.name() + " " + layer.texture() + " " + client.method_1531().describe(layer.texture()));
                return new class_4588(lines);
            }, 0xF000F0);
        }
        class_332 context = new class_332(lines);
        hud.render(context, tickDelta);
        for (Injector injector : hudRenderReturn) {
            injector.handler().invoke(injector.mixin(), context, tickDelta, new CallbackInfo("render", false));
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25394(context, (int) mouseX, (int) mouseY, tickDelta);
        }
        frames++;
        if (System.currentTimeMillis() - fpsSince >= 1000) {
            client.currentFps = frames;
            frames = 0;
            fpsSince = System.currentTimeMillis();
        }
        return lastFrame = lines;
    }

    /** A key pressed on the window. */
    public void key(int key) {
        if (key == GLFW.GLFW_KEY_F1) {
            client.field_1690.field_1842 = !client.field_1690.field_1842;
        } else if (key == GLFW.GLFW_KEY_F2) {
            // F2 writes the frame's recorded lines as a text file, where Minecraft saves a PNG
            // image.
            screenshot();
        } else {
            // Other keys reach the key bindings even while a screen is open, and only on press;
            // unlike Minecraft, screens get no key input and releases are never passed on.
            class_304.method_1420(key);
        }
    }

    public void mouseButton(int button, boolean pressed) {
        heldButton = pressed ? button : -1;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        if (pressed) {
            screen.method_25402(mouseX, mouseY, button);
        } else {
            screen.method_25406(mouseX, mouseY, button);
        }
    }

    public void mouseMove(double x, double y) {
        double deltaX = x - mouseX;
        double deltaY = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (client.field_1755 != null && heldButton >= 0) {
            // Unlike Minecraft, the cursor position is handed to the screen in raw window pixels,
            // not scaled to the GUI size.
            client.field_1755.method_25403(x, y, heldButton, deltaX, deltaY);
        }
    }

    /** F2: the current frame's record goes to screenshots/ in the game dir. */
    private void screenshot() {
        try {
            Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
            Files.createDirectories(dir);
            // Two screenshots in the same second share a name, so the later overwrites the
            // earlier; Minecraft adds a numbered suffix instead.
            Path file = dir.resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss")) + ".txt");
            Files.write(file, lastFrame);
            LOGGER.info("Bildschirmfoto gespeichert als {}", file);
        } catch (IOException e) {
            LOGGER.error("Bildschirmfoto konnte nicht gespeichert werden: {}", e.getMessage());
        }
    }

    /** Ticks and frames until the window is closed (or, without a window, until the process is ended). */
    public void run() throws Exception {
        long nextTick = System.nanoTime();
        while (window == null || !GLFW.glfwWindowShouldClose(window.method_4490())) {
            if (window != null) GLFW.glfwPollEvents();
            long now = System.nanoTime();
            // Unlike Minecraft, which runs at most 10 ticks per frame, every overdue tick runs
            // here; the frame then gets the part of the next 50 ms tick already passed, e.g. 20 ms
            // left gives 1 - 0.4 = 0.6.
            for (; now >= nextTick; nextTick += 50_000_000L) {
                tick();
            }
            frame(1.0f - (nextTick - now) / 50_000_000.0f);
            Thread.sleep(8);
        }
    }

    /**
     * Starts the game with the player file named first. Without -Djaldetra.apiBaseUrl, the cosmetics
     * backend stand-in is started on a free loopback port with the same player file.
     */
    public static void main(String[] args) throws Exception {
        Path playerFile = Path.of(args.length > 0 ? args[0] : "stubs/players.json");
        if (System.getProperty("jaldetra.apiBaseUrl") == null) {
            System.setProperty("jaldetra.apiBaseUrl", CosmeticsBackend.start(playerFile, 0));
        }
        class_1041 window = class_1041.create(854, 480, "Minecraft 1.20.1 (Stand-in)");
        if (window == null) {
            LOGGER.warn("Kein Bildschirm: das Spiel läuft ohne Fenster und ohne Eingaben");
        }
        StandInGame game = new StandInGame(playerFile, window);
        game.start();
        game.run();
        System.exit(0);
    }
}
