package unnamed;

import java.util.Map;

/**
 * Rewrites the params and headers of an outgoing request.
 */
public interface RequestInterceptor {

    MultiValueMap processParams(String url, String method, MultiValueMap params, byte[] body);

    Map processHeaders(String url, String method, Map headers);
}
