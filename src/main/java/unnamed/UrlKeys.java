package unnamed;

/**
 * Task keys derived from urls.
 */
public final class UrlKeys {
    private UrlKeys() {
    }

    public static String key(String url) {
        return Md5Util.md5(url.getBytes());
    }
}
