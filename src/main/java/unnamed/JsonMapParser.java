/*
 * Parses a JSON object string with the app's shared Gson into a TreeMap, so iteration follows the
 * sorted key order.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.daltanor.common.tools.AppTools;

import java.util.Map;
import java.util.TreeMap;

public final class JsonMapParser {

    public static Map parseMap(String data) {
        Logger.debug("fromJson params:{}", data);
        Map result = AppTools.getGson().fromJson(data, new TypeToken<TreeMap<String, Object>>() {
        }.getType());
        return result;
    }

}
