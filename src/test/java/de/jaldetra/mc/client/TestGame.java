package de.jaldetra.mc.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1041;

import standin.StandInGame;

/** Starts the stand-in game in a temporary game dir, as the start command does. */
public final class TestGame {
    public static final String LOCAL = "6a1f2c3d-4e5f-4a6b-8c7d-9e0f1a2b3c4d";
    public static final String PLAYERS = "[{\"uuid\": \"" + LOCAL + "\", \"latency\": 42, \"armor\": {"
            + "\"head\": {\"item\": \"diamond_helmet\", \"damage\": 40, \"maxDamage\": 363},"
            + "\"feet\": {\"item\": \"iron_boots\", \"maxDamage\": 195}}}]";

    /** A new game dir under target/ each time; kept, so the shutdown hook's save finds it. */
    public static StandInGame start(String players, boolean window) throws Exception {
        Path gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "game");
        System.setProperty("game.dir", gameDir.toString());
        Path file = gameDir.resolve("players.json");
        Files.writeString(file, players);
        StandInGame game = new StandInGame(file, window ? class_1041.create(854, 480, "Test " + gameDir.getFileName()) : null);
        game.start();
        return game;
    }

    /** How often a line stands in the next frame. */
    public static long count(StandInGame game, String line) throws Exception {
        List<String> frame = game.frame(0.0f);
        return frame.stream().filter(line::equals).count();
    }
}
