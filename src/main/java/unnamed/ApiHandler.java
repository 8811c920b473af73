package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.daltanor.common.app.BaseCompatActivity;

import java.lang.ref.WeakReference;

/**
 * One api of the web page's JS bridge ("<appName>://api/..."), made by UriRouter for its page.
 * handle answers whether the call was taken; the answer goes back through the RequestCallback.
 */
public class ApiHandler {

    protected final WeakReference<Activity> activity;

    public ApiHandler(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public boolean handle(Context context, String name, String callbackId, String data, RequestCallback callback, SparseArray values) throws Exception {
        return false;
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void release() {
        activity.clear();
    }

    protected void showLoading() {
        Activity a = activity.get();
        if (a instanceof BaseCompatActivity && !a.isFinishing()) {
            ((BaseCompatActivity) a).showBlockLoading();
        }
    }

    protected void hideLoading() {
        Activity a = activity.get();
        if (a instanceof BaseCompatActivity) {
            ((BaseCompatActivity) a).hideBlockLoading();
        }
    }
}
