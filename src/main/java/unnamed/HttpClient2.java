/*
 * Two request methods: one with raw headers and body, one with form parameters.
 */
package unnamed;

import java.util.Map;

public interface HttpClient2 {
    MultiValueMap sendRequest(String method, String url, MultiValueMap headers, byte[] body);

    Map sendFormRequest(String method, String url, Map params);
}
