/*
 * Plain mutable holder for an OkHttp client and the token, region, secret and key strings. Each
 * has a getter and a setter, and the setters perform no checks. getCallback returns null unless a
 * subclass overrides it, and Callback2 declares no methods.
 */
package unnamed;

import okhttp3.OkHttpClient;

public class RequestConfig2 {
    public OkHttpClient client;
    public String token;
    public String region;
    public String secret;
    public String key;

    public Callback2 getCallback() {
        return null;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getToken() {
        return token;
    }

    public String getRegion() {
        return region;
    }

    public String getSecret() {
        return secret;
    }

    public String getKey() {
        return key;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public interface Callback2 {
    }
}
