package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.daltanor.common.tools.AppTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide fetcher that streams a URL through OkHttp. The call runs synchronously on the network
 * executor, and results go through this class's Callback methods.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

  public final Call.Factory client;
  public final GlideUrl glideUrl;

  public InputStream stream;

  public ResponseBody responseBody;

  public DataCallback<? super InputStream> callback;

  /**
   * Volatile because cancel() may run on a different thread from loadData().
   */
  public volatile Call call;

  public OkHttpFetcher(Call.Factory client, GlideUrl url) {
    this.client = client;
    this.glideUrl = url;
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void cancel() {
    Call call = this.call;
    if (call != null) {
      call.cancel();
    }
  }

  @Override
  public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
    ProgressListener progressCallback = null;
    if (glideUrl instanceof ProgressGlideUrl) {
      progressCallback = ((ProgressGlideUrl) glideUrl).getProgressListener();
    }
    // The progress listener is registered under the URL before the request is sent.
    if (progressCallback != null) {
      ProgressRegistry.getInstance().register(glideUrl.toStringUrl(), progressCallback);
    }

    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry headerEntry : (Set<Map.Entry>) glideUrl.getHeaders().entrySet()) {
      String key = (String) headerEntry.getKey();
      requestBuilder.addHeader(key, (String) headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // Stored before the call so that onResponse and onFailure can reach it.
    this.callback = callback;

    call = client.newCall(request);
    ProgressListener finalProgressCallback = progressCallback;
    AppTools.getExecutors().getThreadPoolExecutor().execute(() -> executeCall(finalProgressCallback));
  }

  public final void executeCall(ProgressListener progressCallback) {
    try {
      // Blocks the executor thread. A cancelled call surfaces as an IOException and goes to
      // onFailure.
      Response response = call.execute();
      this.onResponse(call, response);
    } catch (IOException e) {
      this.onFailure(call, e);
    }

    // Unregistration follows either a normal return or an IOException.
    if (progressCallback != null) {
      ProgressRegistry.getInstance().unregister(glideUrl.toStringUrl());
    }
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    Logger.error("OkHttp failed to obtain result {}", e);

    callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(Call call, Response response) {
    Logger.info("OkHttp url:{} nResponse:{} isSuccessful:{}",response.request().url(), response,  response.isSuccessful());
    // The body is kept even when the response fails, so cleanup() can close it.
    responseBody = response.body();
    if (response.isSuccessful()) {
      // checkNotNull fails fast if a successful response has no body.
      long contentLength = ((ResponseBody) Preconditions.checkNotNull(responseBody)).contentLength();
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // A non-2xx response is reported with its message and status code.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
