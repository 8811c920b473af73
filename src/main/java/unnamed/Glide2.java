/*
 * Forwards each call unchanged to Glide's static methods, so requests follow Glide's own lifecycle
 * binding for the context, view or fragment given.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide entry points under the name the callers use. */
public final class Glide2 {

    private Glide2() {
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /**
     * With an Application context, Glide ties the requests to the app's lifetime instead of a
     * page's.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
