/*
 * Starts the system content picker for images and keeps the caller's callback in a static slot
 * until the host passes its activity result to handleActivityResult or handleResult. Only one pick
 * can be pending, so a second pick replaces the earlier callback. The result handler clears the
 * slot before calling out, so each callback fires at most once.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the gallery through the system picker; the result comes back through the host's activity result.
 */
public final class FilePickerHelper {
    /**
     * The host must pass this request code through; results with any other code are left for the
     * host to handle.
     */
    public static final int REQUEST_PICK = 20;
    private static FilePickerCallback pending;

    public interface FilePickerCallback {
        void onSuccess(List<Uri> list);

        void onCancel();

        void onError(Throwable e);
    }

    public void pick(Activity activity, int maxCount, FilePickerCallback callback) {
        // maxCount only decides whether multiple selection is allowed; the returned list is not
        // trimmed to it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        pending = callback;
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            // If no activity can take the intent, the start throws. The slot is cleared so a later
            // result is not routed here, and the error goes straight to the callback.
            pending = null;
            callback.onError(e);
        }
    }

    public void pickFiles(Activity activity, int maxCount, FilePickerCallback callback) {
        pick(activity, maxCount, callback);
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || pending == null) {
            return false;
        }
        FilePickerCallback callback = pending;
        pending = null;
        List<Uri> list = new ArrayList<>();
        // A multiple selection arrives as ClipData, while a single pick may come only through
        // getData, so both are read with ClipData first.
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) list.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            list.add(data.getData());
        }
        // A RESULT_OK with no URIs is reported as a cancel.
        if (resultCode == Activity.RESULT_OK && !list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static boolean handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        return handleActivityResult(fragment.getActivity(), requestCode, resultCode, data);
    }
}
