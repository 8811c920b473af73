package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.daltanor.lib.utils.Utils;

/**
 * Opens this app's listing in an app market for a review.
 */
public final class MarketHelper {
    private MarketHelper() {
    }

    /** The market intent, or null when no market app can take it. */
    public static Intent createReviewIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(Utils.getApp().getPackageManager()) != null ? intent : null;
    }
}
