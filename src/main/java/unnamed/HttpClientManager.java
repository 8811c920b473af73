package unnamed;

import com.daltanor.common.event.account.AccountLoginEvent;

/**
 * Holder of the app's network clients (AppTools.getNetworkHolder()): the HTTP client and the MQTT
 * client, which follows the account's login and logout.
 */
public class HttpClientManager {

    public final ClientConfig config = new ClientConfig();
    public final JsonParser2 jsonParser = new JsonParser2();
    public final HttpService client = new HttpService();
    public final MqttManager mqttManager = new MqttManager(config, jsonParser);
    private BleConnector bleExecutor;

    public HttpService getClient() {
        return client;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public synchronized BleConnector getBleExecutor() {
        if (bleExecutor == null) bleExecutor = new BleConnector(jsonParser);
        return bleExecutor;
    }

    public MqttManager getMqttManager() {
        return mqttManager;
    }

    public AccountLoginEvent getAccountEvent() {
        return mqttManager;
    }
}
