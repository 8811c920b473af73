/*
 * Uploads one file or content URI per call as a single PUT through one shared OkHttpClient. upload
 * reads the whole payload into memory on the calling thread, then enqueues the request; the
 * outcome arrives on OkHttp's callback thread and reaches the listener through post, which uses
 * the handler when one is given. Each path ends in one onSuccess or onFailure, and onStart is
 * skipped when reading fails.
 */
package unnamed;

import android.os.Handler;

import com.daltanor.lib.uploader.UploadException;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the object store: PUT endpoint/bucket/objectKey with the temporary
 * credentials of an upload token. Listener calls come on the given handler, or on the network
 * thread when it is null.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private final OkHttpClient client = new OkHttpClient();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(OssUploadRequest request, UploadListener listener, Handler handler) {
        File file = request.getFile();
        byte[] bytes;
        try {
            // The bytes are read synchronously here, so calling upload from the main thread does
            // the file or content read on it.
            bytes = read(request);
        } catch (IOException e) {
            Logger.error("upload read failed:{}", e);
            post(handler, () -> listener.onFailure(file, new UploadException()));
            return;
        }
        Request put = new Request.Builder()
                .url(request.getUrl())
                .header("x-oss-access-key-id", String.valueOf(request.getAccessKeyId()))
                .header("x-oss-security-token", String.valueOf(request.getSecurityToken()))
                .put(RequestBody.create(bytes, null))
                .build();
        // Posted before enqueue, so with a handler it is queued ahead of any outcome, and with
        // none it runs before the request starts.
        post(handler, () -> listener.onStart(file));
        client.newCall(put).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("upload failed:{}", e);
                post(handler, () -> listener.onFailure(file, new UploadException()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so closing at once frees the connection; the status
                // checked next is still available after close.
                response.close();
                if (!response.isSuccessful()) {
                    post(handler, () -> listener.onFailure(file, new UploadException()));
                    return;
                }
                UploadResult result = new UploadResult();
                result.setUrl(request.getUrl());
                result.setObjectKey(request.getObjectKey());
                // uri records the content URI when the request has one, otherwise the file's path
                // text.
                result.setUri(request.getUri() != null ? request.getUri().toString() : String.valueOf(file));
                post(handler, () -> listener.onSuccess(file, result));
            }
        });
    }

    private static byte[] read(OssUploadRequest request) throws IOException {
        if (request.getFile() != null) {
            try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(request.getFile()))) {
                return source.readByteArray();
            }
        }
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(request.getUri())) {
            // openInputStream can return null; turning that into an IOException sends it down the
            // same failure path as a read error.
            if (in == null) {
                throw new IOException("no content: " + request.getUri());
            }
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    private static void post(Handler handler, Runnable action) {
        if (handler == null) {
            // Without a handler the listener runs on the current thread, which for the response
            // callbacks is an OkHttp thread.
            action.run();
        } else {
            handler.post(action);
        }
    }
}
