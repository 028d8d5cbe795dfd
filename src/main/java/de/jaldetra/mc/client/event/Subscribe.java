package de.jaldetra.mc.client.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Markiert eine Methode als Event-Listener.
 *
 * Verwendung:
 * <pre>
 * {@code @Subscribe}
 * public void onRender(EventRenderHUD event) { ... }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * Priorität des Listeners.
     */
    int priority() default 0;
}
