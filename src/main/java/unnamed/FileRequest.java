/*
 * Abstract base that holds a target file and an OkHttp client for a request. Subclasses turn them
 * into a Dispatcher2 through buildTask, given an io executor and a main executor.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public abstract class FileRequest {
    public File file;
    public OkHttpClient client;

    public File getFile() {
        return file;
    }

    /**
     * Returns no cache unless a subclass overrides it.
     */
    public FileCache getCache() {
        return null;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Each file setter replaces the previous file; the Uri form converts through FileUtils.
     */
    public void setFileFromUri(Uri uri) {
        this.file = FileUtils.uriToFile(uri);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFilePath(String path) {
        this.file = new File(path);
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public abstract Dispatcher2 buildTask(Executor io, Executor main);
}
