package unnamed;

import android.app.Activity;

import com.daltanor.common.entity.ShareEntity;

/** Shares an entity's image (see ShareUtils). */
public class ShareHelper extends ShareUtils {

    public static void share(Activity activity, ShareEntity entity) {
        shareImage(activity, entity);
    }
}
