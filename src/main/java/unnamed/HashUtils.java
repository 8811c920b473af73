package unnamed;

import java.nio.charset.StandardCharsets;

/** MD5 of a text as lower-case hex (cache keys). */
public class HashUtils {

    protected HashUtils() {
    }

    public static String hash(String text) {
        return Md5Util.md5(String.valueOf(text).getBytes(StandardCharsets.UTF_8)).toLowerCase();
    }
}
