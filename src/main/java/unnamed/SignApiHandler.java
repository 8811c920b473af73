/*
 * Bridge handler that signs request parameters for a caller. It parses JSON holding a path and
 * params and turns each param value into a string. Then it signs them against the base URL plus
 * the path and URI-encodes every result except the signature. It answers through the callback with
 * a JSON map that also holds the base URL. A Kotlin-style companion exposes the sign path
 * constant.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.daltanor.common.tools.AppTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名
 */
public final class SignApiHandler extends ApiHandler {

    public static final String SIGN_PATH = "api/sign";

    public SignApiHandler(Activity activity) {
        super(activity);
    }

    @Override
    public boolean handle(Context activity, String name, String callbackId, String data, RequestCallback callback, SparseArray values) {
        // Empty data returns false without a callback. Any other input returns true, even when
        // signing fails.
        if (!StringUtils2.isEmpty(data)) {
            try {
                JSONObject o = new JSONObject(data);
                // A missing path becomes "", so only the base URL is signed.
                String path = o.optString("path", "");
                JSONObject params = o.optJSONObject("params");
                Map<String, String> maps = new HashMap<>();
                if (params != null) {
                    Iterator<String> iterator = params.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Values that are not strings become their string form. For example, the
                        // number 5 gives "5" and a nested object gives its JSON text.
                        String value = params.optString(key, "");
                        Logger.debug("key:{} value:{}",key,value);
                        maps.put(key, value);
                    }
                }
                Map<String, String> keyMap = SignedHeadersInterceptor.processParamsText(AppTools.getNetworkHolder().getConfig().getBaseUrl() + path, maps, "");
                for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                    // The "sign_" value is left raw. Others are encoded with Uri.encode, so "x y"
                    // becomes "x%20y".
                    if (!"sign_".equals(entry.getKey())) {
                        entry.setValue(Uri.encode(entry.getValue()));
                    }
                }
                // Added after encoding, so the base URL stays unencoded and replaces any "url" key
                // the signer returned.
                keyMap.put("url", AppTools.getNetworkHolder().getConfig().getBaseUrl());
                String s = AppTools.getGson().toJson(keyMap);
                callback.respond(activity, callbackId, name, callback.buildResult(true, s));
            } catch (Exception e) {
                Logger.error(e.getMessage());
                callback.respond(activity, callbackId, name, callback.buildError(0, e.getMessage()));
            }
            return true;
        }
        return false;
    }

    public static final String getSignPath() {
        return SIGN_PATH;
    }
    public static final Companion companion = new Companion(null);
    public static final class Companion {
        private Companion() {
        }

        public final String getSignPath() {
            return SignApiHandler.getSignPath();
        }

        /**
         * The marker is ignored; this only makes the private constructor reachable for the static
         * instance.
         */
        public Companion(Object marker) {
            this();
        }
    }
}
