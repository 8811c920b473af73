/*
 * Handles the notification-status API call by reporting the activity's notification permission
 * check. handle builds a JSON object whose status field holds that check. It wraps the object in a
 * success payload and sends it through the callback for the given id and name. The Factory exposes
 * the API path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.daltanor.common.app.BaseCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationStatusBridge extends ApiHandler {
    public static final Factory FACTORY = new Factory(null);
    public static final String API_PATH = "api/notification/status";

    public NotificationStatusBridge(Activity activity) {
        super(activity);
    }

    @Override
    public boolean handle(Context context, String name, String callbackId, String data, RequestCallback callback, SparseArray values) throws JSONException {
        // These getClass calls throw NullPointerException on a null argument before any work is
        // done.
        context.getClass();
        name.getClass();
        callbackId.getClass();
        callback.getClass();
        JSONObject jsonObject = new JSONObject();
        // The context is cast to BaseCompatActivity, so any other Context throws
        // ClassCastException.
        jsonObject.put("status", ((BaseCompatActivity) context).checkPermissionNotification());
        callback.respond(context, callbackId, name, callback.createPayload(true, jsonObject));
        return true;
    }

    public static final class Factory {
        private Factory(){
        }

        public final String getPath(){
            return getApiPath();
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }

    public static final String getApiPath() {
        return API_PATH;
    }
}
