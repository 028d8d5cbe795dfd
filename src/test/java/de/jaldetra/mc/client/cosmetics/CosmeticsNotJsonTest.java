/*
 * Points the cosmetics client at a local HTTP server that answers every request with an HTML page
 * and status 200, and checks that such a body leaves the player with neither cape nor wings. The
 * property holding the API base is set before the game starts, so the client uses this server's
 * address.
 */
package de.jaldetra.mc.client.cosmetics;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.jaldetra.mc.client.JaldetraClient;
import de.jaldetra.mc.client.TestGame;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.StandInGame;

class CosmeticsNotJsonTest {

    @Test
    void anAnswerThatIsNotJsonLeavesThePlayerWithoutCosmetics() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Wartungsarbeiten</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("jaldetra.apiBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        StandInGame game = TestGame.start(TestGame.PLAYERS, false);

        // The future still completes within the 5 second limit, with an empty result instead of an
        // error.
        CosmeticsClient.PlayerCosmetics player = JaldetraClient.getInstance().getCosmeticsClient()
                .loadPlayerCosmetics(UUID.fromString(TestGame.LOCAL)).get(5, TimeUnit.SECONDS);
        assertNull(player.getCapeUrl());
        assertFalse(player.hasWings());
        List<String> frame = game.frame(0.0f);
        // The second frame line is already a fill from the HUD, so no layer was drawn for the
        // player before it.
        assertTrue(frame.get(1).startsWith("fill"), "no layer for the player, the HUD follows");
        server.stop(0);
    }
}
