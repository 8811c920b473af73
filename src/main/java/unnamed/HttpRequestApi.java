package unnamed;

import java.util.Map;

import io.reactivex.Observable;

/** The JS side's HTTP proxy: a backend path called with the app's client (GET or POST), its headers and signed params. */
public class HttpRequestApi extends BaseRemoteRepository {

    public Observable<String> request(String path, String method, Map<String, String> params) {
        String url = buildUrl(path);
        if ("GET".equalsIgnoreCase(method)) {
            return client().get(url, getHeaders(), SignedHeadersInterceptor.addCommonParams(url, params, new byte[0]));
        }
        return client().post(HttpService.withQuery(url, SignedHeadersInterceptor.processParamsText(url, null, client().jsonParser.toJson(params))), getHeaders(), params);
    }
}
