package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;

import com.daltanor.common.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatcher of the web page's JS bridge: a prompt message "<appName>://api/...?callbackId=..&params=.."
 * goes to the api registered for "host+path", made once per page.
 */
public class UriRouter {

    private final Map<String, Class<?>> apiClasses = new HashMap<>();
    private final Map<String, ApiHandler> apis = new HashMap<>();

    public void registerApi(String path, Class<?> apiClass) {
        apiClasses.put(path, apiClass);
    }

    public boolean dispatch(Activity activity, String message, RequestCallback callback, SparseArray values) {
        Uri uri = Uri.parse(message);
        if (!AppTools.getAppName().equals(uri.getScheme())) {
            return false;
        }
        String key = uri.getHost() + uri.getPath();
        Class<?> apiClass = apiClasses.get(key);
        Logger.info("dispatch key:{} api:{}", key, apiClass);
        if (apiClass == null) {
            return false;
        }
        try {
            ApiHandler api = apis.get(key);
            if (api == null) {
                api = (ApiHandler) apiClass.getConstructor(Activity.class).newInstance(activity);
                apis.put(key, api);
            }
            return api.handle(activity, key, uri.getQueryParameter("callbackId"), uri.getQueryParameter("params"), callback, values);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        for (ApiHandler api : apis.values()) {
            api.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void unregisterAll() {
        for (ApiHandler api : apis.values()) {
            api.release();
        }
        apis.clear();
        apiClasses.clear();
    }
}
