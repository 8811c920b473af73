package unnamed;

import java.util.Map;

import io.reactivex.Observable;

/** The JS side's HTTP proxy: a backend path called with the app's client (GET or POST). */
public class HttpRequestApi extends BaseRepository {

    public Observable<String> request(String path, String method, Map<String, String> params) {
        if ("GET".equalsIgnoreCase(method)) {
            return client().get(buildUrl(path), null, params);
        }
        return client().post(buildUrl(path), null, params);
    }
}
