package unnamed;

import com.daltanor.common.tools.AppTools;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Type;

/**
 * JSON mapping of request params and answers. A String target gets the text as is.
 */
public class JsonParser2 {

    public String toJson(Object value) {
        return value == null ? "{}" : AppTools.getGson().toJson(value);
    }

    public Object fromJson(String json, Type type) {
        if (type == String.class) {
            return json;
        }
        if (type == Void.class) {
            // Gson builds Void through its private constructor on Android; on the JVM that takes
            // the allocator.
            try {
                return UnsafeAllocator.INSTANCE.newInstance(Void.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return AppTools.getGson().fromJson(json == null || json.isEmpty() ? "{}" : json, type);
    }
}
