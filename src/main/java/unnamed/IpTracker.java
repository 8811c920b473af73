/*
 * Builds the headers and the signed URI for requests carried over MQTT, using the same
 * SignedHeadersInterceptor as the HTTP client. Headers are always made as if for a POST.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers and signed uri of the requests sent over MQTT, as the HTTP client sends them.
 */
public class IpTracker {

    public final SignedHeadersInterceptor interceptor = new SignedHeadersInterceptor();

    public Map<String, String> buildHeaders(String uri, Map headers) {
        return interceptor.processHeaders(uri, "POST", headers);
    }

    public String signUri(String uri, Map params, byte[] body) {
        // Null params become an empty map before the common params and the body signature are
        // added.
        Map query = SignedHeadersInterceptor.addCommonParams(uri, params == null ? new HashMap() : params, body);
        StringBuilder builder = new StringBuilder(uri);
        // Uses "?" unless the uri already has a query; every pair after the first is joined with
        // "&".
        char separator = uri.contains("?") ? '&' : '?';
        for (Object key : query.keySet()) {
            // URLEncoder applies form encoding, so a space becomes "+"; keys are appended without
            // encoding.
            builder.append(separator).append(key).append('=').append(java.net.URLEncoder.encode(String.valueOf(query.get(key))));
            separator = '&';
        }
        return builder.toString();
    }
}
