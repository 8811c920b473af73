package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.daltanor.common.event.DownloadServiceEvent;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Hands the APK that DownloadService downloaded (UpgradeDialog) and checked to the system installer, through the
 * app's FileProvider. The service deletes its file once this returns, before the installer opens the URI, so the
 * installer gets a copy in the cache folder that only the next upgrade replaces.
 */
public final class UpgradeInstaller implements DownloadServiceEvent {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, long totalSize, long downloadedBytes, int progress) {
    }

    @Override
    public void onSuccess(String url, File file) {
        Context app = Utils.getApp();
        File apk = new File(app.getCacheDir(), "upgrade.apk");
        try {
            Files.copy(file.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Logger.exception(e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk);
        Logger.info("install url:{} uri:{}", url, uri);
        app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public void onError(String url, Exception e) {
    }

    @Override
    public void onCancel(String url) {
    }
}
