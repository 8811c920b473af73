/*
 * OkHttp interceptor that forwards each request unchanged. It then swaps the response body for a
 * CountingResponseBody that holds the request URL and the listener, so progress is reported while
 * the caller reads the body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor
{
    public ProgressListener listener;


    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;

    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Logger.debug("intercept :{}",chain);
        Request request = chain.request();
        // The body is wrapped only after the chain returns, so headers and status pass through
        // untouched.
        Response originalResponse = chain.proceed(request);

        // 包装响应体以实现进度监听
        return originalResponse.newBuilder()
                .body(new CountingResponseBody(request.url(), originalResponse.body(), listener))
                .build();
    }
}
