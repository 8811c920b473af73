package unnamed;

/** BitmapUtil plus the full address of an image path. */
public class ImageUtil extends BitmapUtil {

    /** A path without a scheme is taken as relative to the backend address. */
    public static String getFullUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = ApiConfig.baseUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }
}
