package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer path of the web JS bridge: builds the reply JSON of an api call and hands the page the
 * script that calls the page's callback function with it.
 */
public abstract class RequestCallback {

    /** Receives the "javascript:..." line to run in the page. */
    public abstract void onResult(String result);

    public void respond(Context context, String callbackId, String name, JSONObject result) {
        Logger.info("respond name:{} callbackId:{} result:{}", name, callbackId, result);
        onResult("javascript:" + callbackId + "(" + JSONObject.quote(String.valueOf(result)) + ")");
    }

    public JSONObject buildResult(boolean success, String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("success", success);
            object.put(success ? "data" : "error", StringUtils2.isEmpty(data) ? new JSONObject() : new JSONObject(data));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return object;
    }

    public JSONObject createPayload(boolean success, JSONObject data) {
        return buildResult(success, String.valueOf(data));
    }

    public JSONObject buildSuccess() {
        return buildResult(true, null);
    }

    public JSONObject buildError(int code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("success", false);
            object.put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return object;
    }
}
