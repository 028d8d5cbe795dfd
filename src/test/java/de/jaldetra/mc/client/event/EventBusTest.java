/*
 * Registers one listener object whose methods mix priorities, event types and invalid signatures,
 * then posts two kinds of event and records which methods ran and in what order. Only @Subscribe
 * methods with a single Event parameter are called. anyEvent takes the base type, so it receives
 * both events, each time last because of its priority of -1.
 */
package de.jaldetra.mc.client.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.jaldetra.mc.client.event.impl.EventRenderHUD;
import de.jaldetra.mc.client.event.impl.EventTick;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {
    private final List<String> calls = new ArrayList<>();

    class Listener {
        @Subscribe(priority = -1)
        void anyEvent(Event event) { calls.add("any"); }

        @Subscribe
        void tick(EventTick event) { calls.add("tick"); }

        @Subscribe(priority = 5)
        void hud(EventRenderHUD event) { calls.add("hud"); }

        @Subscribe(priority = 10)
        void tickFirst(EventTick event) { calls.add("tickFirst"); }

        void notSubscribed(EventTick event) { calls.add("notSubscribed"); }

        /**
         * A String parameter is not an Event, so register skips this method.
         */
        @Subscribe
        void notAnEvent(String text) { calls.add("notAnEvent"); }
    }

    @Test
    void postReachesListenersOfItsTypeHighestPriorityFirst() {
        EventBus bus = new EventBus();
        bus.register(new Listener());

        bus.post(new EventTick());
        assertEquals(List.of("tickFirst", "tick", "any"), calls);

        calls.clear();
        bus.post(new EventRenderHUD(null, 0.5f));
        assertEquals(List.of("hud", "any"), calls);
    }
}
