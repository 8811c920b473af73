package unnamed;

/**
 * Backend address: a setting (system property {@code api.base.url}), never a literal in code.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    public static String baseUrl() {
        return System.getProperty("api.base.url", "http://localhost:8088");
    }

    /** Environment kind; 2 connects MQTT without TLS. */
    public static int envType() {
        return Integer.getInteger("api.env.type", 0);
    }
}
