package de.jaldetra.mc.client.event;

/**
 * Basisklasse aller Events, die über den {@link EventBus} verschickt werden.
 */
public abstract class Event {
}
