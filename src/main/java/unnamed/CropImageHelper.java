/*
 * Starts the system crop activity for a square crop of a picked image and routes its result back
 * to a callback. crop writes into a new cache file exposed through the app's FileProvider, grants
 * write access to each activity that resolves the crop intent, and parks the output Uri and
 * callback in one static pending slot. The host must forward its activity results to
 * handleActivityResult or handleResult, which use up that slot once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Crops a picked image square with the system crop screen; the result comes back through the host's activity result.
 */
public final class CropImageHelper {
    /**
     * The host's result is matched on this code; another request that also uses 19 would be taken
     * for a crop result.
     */
    public static final int REQUEST_CROP = 19;
    /**
     * Static and single: a second crop before the first result replaces the earlier callback,
     * which is then never called.
     */
    private static Pending pending;

    public interface CropImageCallback {
        void onSuccess(Uri uri);

        void onCancel();

        void onError(Throwable e);
    }

    private static final class Pending {
        final Uri output;
        final CropImageCallback callback;

        Pending(Uri output, CropImageCallback callback) {
            this.output = output;
            this.callback = callback;
        }
    }

    public void crop(Activity activity, Uri source, CropImageCallback callback) {
        // The timestamp in the name gives each crop its own file in the cache directory.
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // The file Uri is what the callback later receives; the provider Uri below is only handed
        // to the crop activity.
        Uri output = Uri.fromFile(file);
        // the crop screen is another app: it writes into the cache file through the app's provider
        Uri target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("output", target)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Write access is granted per resolving package, since the intent's own flag grants read
        // access only.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(info.activityInfo.packageName, target, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Set before starting so the result can find it; cleared again if starting throws, for
        // example when no activity handles the intent.
        pending = new Pending(output, callback);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (RuntimeException e) {
            pending = null;
            callback.onError(e);
        }
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP || pending == null) {
            return false;
        }
        Pending p = pending;
        // Cleared before the callback runs, so a callback that starts another crop keeps its new
        // pending entry.
        pending = null;
        // Any other result code, a cancelled crop included, goes to onCancel; data is not read
        // because the output Uri was fixed in advance.
        if (resultCode == Activity.RESULT_OK) {
            p.callback.onSuccess(p.output);
        } else {
            p.callback.onCancel();
        }
        return true;
    }

    public static boolean handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Uses the fragment's activity; only the request code and the stored state decide the
        // outcome.
        return handleActivityResult(fragment.getActivity(), requestCode, resultCode, data);
    }
}
