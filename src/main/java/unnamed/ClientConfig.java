package unnamed;

/**
 * Settings the network clients share.
 */
public class ClientConfig {

    public String getBaseUrl() {
        return ApiConfig.baseUrl();
    }
}
