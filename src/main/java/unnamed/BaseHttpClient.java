package unnamed;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Client of the "/pkg.Service/Method" calls: answers are {status,info,data}; callers get data as
 * the given type. Implemented over HTTP ({@link HttpService}) and over MQTT ({@link MqttManager}).
 */
public abstract class BaseHttpClient {

    public abstract <T> Observable<T> getWithObservable(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError);

    public abstract <T> Observable<T> postWithObservable(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError);

    public <T> Observable<T> get(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError) {
        return getWithObservable(url, headers, params, type, needEncrypt, showError);
    }

    public <T> Observable<T> post(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError) {
        return postWithObservable(url, headers, params, type, needEncrypt, showError);
    }

    public <T> Observable<T> request(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError) {
        return post(url, headers, params, type, needEncrypt, showError);
    }

    /** Drops the connections of a session that ended. */
    public void reset() {
    }

    public void release() {
    }
}
