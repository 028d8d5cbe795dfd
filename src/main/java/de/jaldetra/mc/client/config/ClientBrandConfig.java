package de.jaldetra.mc.client.config;

/**
 * Zentrale Konfiguration für den Fabric-Client (JaldetraClient).
 */
public final class ClientBrandConfig {
    public static final String CLIENT_NAME = "JaldetraClient";
    public static final String CLIENT_SHORT = "JALDETRA";
    public static final String CLIENT_VERSION = "1.2.0";
    public static final String CLIENT_DOMAIN = "mc-portal.example/u/mc";
    /** Per System-Property jaldetra.apiBaseUrl überschreibbar, z.B. für ein Backend auf diesem Rechner. */
    public static final String API_BASE_URL = System.getProperty("jaldetra.apiBaseUrl", "https://" + CLIENT_DOMAIN + "/api");

    /**
     * Constants only; the private constructor keeps the class from being instantiated.
     */
    private ClientBrandConfig() {
    }
}
