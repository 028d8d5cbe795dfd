package de.jaldetra.mc.client.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verteilt Events an alle mit {@link Subscribe} markierten Methoden registrierter Objekte.
 */
public class EventBus {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventBus.class);

    private record Listener(Object owner, Method method, Class<?> eventType, int priority) {
    }

    /**
     * Kept sorted by priority, highest first; equal priorities stay in registration order.
     */
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registriert alle {@code @Subscribe}-Methoden des Objekts, die genau ein Event annehmen.
     */
    public void register(Object object) {
        for (Method method : object.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            listeners.add(new Listener(object, method, method.getParameterTypes()[0], subscribe.priority()));
        }
        listeners.sort(Comparator.comparingInt(Listener::priority).reversed());
    }

    /**
     * Ruft jeden Listener auf, dessen Parametertyp das Event annimmt.
     */
    public void post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.eventType().isInstance(event)) continue;
            try {
                listener.method().invoke(listener.owner(), event);
            } catch (ReflectiveOperationException e) {
                LOGGER.error("[EventBus] Fehler in Listener {}: {}", listener.method(), e.getCause(), e);
            }
        }
    }
}
