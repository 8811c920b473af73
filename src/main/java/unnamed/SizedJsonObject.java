/*
 * JSONObject that estimates its serialized size without serializing. Each put records an entry
 * size under the key, remove drops it, and estimateSize adds the entries together plus the braces
 * and commas. Putting an existing key again overwrites its recorded size. Nested values that can
 * estimate their own size add their estimate instead of string text.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SizedJsonObject extends JSONObject implements SizeEstimable {

    public static final int entryOverhead = 3; // quotes around name + ":"
    /**
     * Also used in estimateSize for the object's two braces.
     */
    public static final int valueOverhead = 2; // quote around value
    public final LinkedHashMap<String, Integer> sizes = new LinkedHashMap<>();

    @Override
    public int estimateSize() {
        int entrySizes = 0;
        for (Integer s : sizes.values()) {
            entrySizes += s;
        }
        // commas between entries
        int fixedOverhead = length() - 1;
        // Example: after put("ab","xyz") the entry is 2+3+3+2=10, and the total is 2+10+0=12, the
        // length of {"ab":"xyz"}.
        return valueOverhead + entrySizes + fixedOverhead;
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        // super.put runs first, so a value it rejects throws before any size is recorded. A null
        // value or an empty name records no size.
        JSONObject ret = super.put(name, value);
        if (!TextUtils.isEmpty(name) && value != null) {
            if (value instanceof SizeEstimable) {
                // Nested estimable values add no value quotes, because their estimate already
                // includes their own delimiters.
                sizes.put(name,
                        name.length() + ((SizeEstimable)value).estimateSize() + entryOverhead);
            } else {
                String strValue = String.valueOf(value);
                // Value bytes are counted in UTF-8, while the name is counted in chars.
                sizes.put(name, name.length() + strValue.getBytes(StandardCharsets.UTF_8).length +
                        entryOverhead + valueOverhead);
            }
        }
        return  ret;
    }
    @Override
    public Object remove(String name) {
        sizes.remove(name);
        return super.remove(name);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            // Numbers and booleans are written without quotes, so only the entry overhead applies.
            // Example: put("n",5) gives 1+1+3=5, the length of "n":5.
            sizes.put(name, name.length() + String.valueOf(value).length() + entryOverhead);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            sizes.put(name, name.length() + String.valueOf(value).length() + entryOverhead);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            sizes.put(name, name.length() + String.valueOf(value).length() + entryOverhead);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            sizes.put(name, name.length() + String.valueOf(value).length() + entryOverhead);
        }
        return super.put(name, value);
    }

}
