/*
 * Both entry points reduce their params to a name-sorted TreeMap and hand it to sign. sign joins
 * the entries into one string, then feeds that string into a single HMAC, followed by the body if
 * there is one.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * sign_ of a logged-in request: HMAC-SHA256 with the account's authSecret over the params sorted
 * by name ("k=v" joined by "&") followed by the body, as lower-case hex.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String signMap(Map params, String secret, byte[] body) {
        return sign(new TreeMap<Object, Object>(params), secret, body);
    }

    /**
     * A key with several values is signed as one entry, its values joined by commas in list order;
     * for example, a with values 1 and 2 signs as "a=1,2".
     */
    public static String signParams(MultiValueMap params, String secret, byte[] body) {
        TreeMap<Object, Object> sorted = new TreeMap<>();
        for (Object key : params.getListsByKey().keySet()) {
            sorted.put(key, String.join(",", (List<String>) params.getListsByKey().get(key)));
        }
        return sign(sorted, secret, body);
    }

    static String sign(TreeMap<Object, Object> sorted, String secret, byte[] body) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Object, Object> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // String.valueOf turns a null secret into the text "null" instead of failing.
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            mac.update(text.toString().getBytes(StandardCharsets.UTF_8));
            if (body != null) {
                mac.update(body);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal()) {
                // Two lowercase hex digits are written per byte, so the 32-byte HMAC-SHA256 output
                // becomes a 64-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure from the crypto API is rethrown unchecked, so callers never handle a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
