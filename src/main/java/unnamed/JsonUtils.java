package unnamed;

import com.daltanor.common.tools.AppTools;

/** JSON to objects with the app's Gson. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return AppTools.getGson().fromJson(json, type);
    }
}
