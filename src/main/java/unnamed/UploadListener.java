package unnamed;

import com.daltanor.lib.uploader.UploadException;

import java.io.File;

/** Progress of one upload of {@link UploadManager}; every step is optional. */
public interface UploadListener {

    default void onStart(File file) {
    }

    default void onSuccess(File file, UploadResult result) {
    }

    default void onFailure(File file, UploadException e) {
    }

    default void onCancel(File file) {
    }
}
