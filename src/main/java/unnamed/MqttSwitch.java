package unnamed;

/**
 * Whether the app keeps an MQTT session (setting {@code mqtt.enabled}, on by default).
 */
public final class MqttSwitch {

    private MqttSwitch() {
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("mqtt.enabled", "true"));
    }
}
