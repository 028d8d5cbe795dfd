package de.jaldetra.mc.client.event.impl;

import de.jaldetra.mc.client.event.Event;

/**
 * Wird jeden Client-Tick aufgerufen.
 */
public class EventTick extends Event {
    // Wird nur gefeuert, kein Payload nötig
}
