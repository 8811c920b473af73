/*
 * Sends HTTP requests through OkHttp and hands the answers back as RxJava observables that do the
 * network work on the io scheduler and deliver results on the main thread. Every request passes
 * through call, which copies the headers onto the builder and wraps the blocking execute. A
 * non-2xx status becomes a BizException. The typed family also gets common params and a signature
 * from SignedHeadersInterceptor in its query, then unwrap strips the status envelope before
 * jsonParser maps the data. The client, parser, interceptor and scheduler are fields shared by
 * every call on one instance.
 */
package unnamed;

import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The HTTP client over OkHttp. The get/post/put/postForm calls with headers and params give the
 * raw body text (the "/ownerApp" family parses {code,msg,data|rows,total} itself); the calls with
 * a result type are the "/pkg.Service/Method" family: common params and sign_ in the query, the
 * params as a JSON body (encrypted when asked), the {status,info,data} answer unwrapped.
 */
public class HttpService extends BaseHttpClient {

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    public final JsonParser2 jsonParser = new JsonParser2();
    public final SignedHeadersInterceptor interceptor = new SignedHeadersInterceptor();
    /**
     * Posts each task to the app's main handler, so observeOn(mainThread) delivers onNext and
     * onError on the UI thread.
     */
    public final Scheduler mainThread = Schedulers.from(command -> AppTools.getMainHandler().post(command));

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    // raw family

    public Observable<String> get(String url, Map headers, Map params) {
        // Params go into the query string; a null map leaves the URL unchanged.
        return call(new Request.Builder().url(withQuery(url, params)).get(), headers);
    }

    public Observable<String> getExternal(String url, Map headers, Map params) {
        return get(url, headers, params);
    }

    public Observable<String> post(String url, Map headers, Map params) {
        return call(new Request.Builder().url(url).post(body(headers, params)), headers);
    }

    public Observable<String> put(String url, Map headers, Map params, boolean showError) {
        return call(new Request.Builder().url(url).put(body(headers, params)), headers);
    }

    public Observable<String> postForm(String url, Map headers, Map params, boolean showError) {
        return call(new Request.Builder().url(url).post(form(params)), headers);
    }

    /**
     * The body format follows the caller's Content-Type header. A value containing
     * x-www-form-urlencoded gives a form body; anything else, including null headers, gives JSON.
     * For example, the form type with {a:1} sends a=1.
     */
    public RequestBody body(Map headers, Map params) {
        Object type = headers == null ? null : headers.get("Content-Type");
        if (type != null && type.toString().contains("x-www-form-urlencoded")) {
            return form(params);
        }
        return RequestBody.create(jsonParser.toJson(params), JSON);
    }

    public static RequestBody form(Map params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Object key : params.keySet()) {
                // Keys and values pass through String.valueOf, so a null value is sent as the text
                // "null".
                form.add(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        return form.build();
    }

    public static String withQuery(String url, Map params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                builder.addQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        return builder.build().toString();
    }

    public Observable<String> call(Request.Builder builder, Map headers) {
        if (headers != null) {
            for (Object key : headers.keySet()) {
                // header() replaces an earlier value under the same name, so only one value per
                // key is sent.
                builder.header(String.valueOf(key), String.valueOf(headers.get(key)));
            }
        }
        Request request = builder.build();
        // Nothing is sent until subscription, and each subscription runs the same request again.
        return Observable.fromCallable(() -> execute(request))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread);
    }

    /**
     * Blocks its thread, which is why call subscribes on Schedulers.io. The try-with-resources
     * closes the response on every path.
     */
    public String execute(Request request) throws Exception {
        Logger.debug("request:{}", request);
        try (Response response = okHttpClient.newCall(request).execute()) {
            // A response without a body reads as "".
            String text = response.body() == null ? "" : response.body().string();
            Logger.debug("response code:{} body:{}", response.code(), text);
            if (!response.isSuccessful()) {
                // The body text becomes the error message; when the body is empty, the status
                // line's reason phrase is used instead.
                throw bizException(response.code(), StringUtils2.isEmpty(text) ? response.message() : text);
            }
            return text;
        }
    }

    public static BizException bizException(int code, String message) {
        ApiErrorInfo info = new ApiErrorInfo();
        info.setCode(code);
        info.setMessage(message);
        return new BizException(info);
    }

    // "/pkg.Service/Method" family

    @Override
    public <T> Observable<T> getWithObservable(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError) {
        // The params are copied before addCommonParams gets them, so the caller's map is not the
        // one passed in; null stays null.
        Map query = SignedHeadersInterceptor.addCommonParams(url, params == null ? null : new HashMap(params), new byte[0]);
        return typed(url, call(new Request.Builder().url(withQuery(url, query)).get(), interceptor.processHeaders(url, "GET", headers)), type, showError);
    }

    @Override
    public <T> Observable<T> postWithObservable(String url, Map headers, Map params, Class<T> type, boolean needEncrypt, boolean showError) {
        // Null params are sent as the JSON text of an empty map.
        String body = jsonParser.toJson(params == null ? new HashMap() : params);
        if (needEncrypt) {
            body = Encoder.encrypt(body);
        }
        // The query params come from the final body text, after any encryption, so they are
        // computed over exactly what is sent.
        Map query = SignedHeadersInterceptor.processParamsText(url, null, body);
        Request.Builder builder = new Request.Builder().url(withQuery(url, query)).post(RequestBody.create(body, JSON));
        return typed(url, call(builder, interceptor.processHeaders(url, "POST", headers)), type, showError);
    }

    public <T> Observable<T> typed(String url, Observable<String> body, Class<T> type, boolean showError) {
        // Any failure, whether HTTP, unwrap or parse, is reported to ExceptionEvent with the url
        // and showError. doOnError does not swallow the error, so it still reaches the subscriber.
        return body.map(text -> (T) jsonParser.fromJson(unwrap(text), type))
                .doOnError(e -> ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onHttpException(url, showError, e));
    }

    /** {status:200,data} gives data as text; 299 gives error{code,message}; others status and info. */
    public static String unwrap(String text) throws Exception {
        // A body that starts with "<", such as an HTML page, is refused as code 500 before JSON
        // parsing.
        if (text.trim().startsWith("<")) {
            throw bizException(500, text);
        }
        // A blank body parses as {}, so its status is 0 and it ends at the last throw with an
        // empty message.
        JSONObject json = new JSONObject(StringUtils2.isEmpty(text.trim()) ? "{}" : text);
        if (json.has("ciphertext")) {
            // When a ciphertext key is present, the whole text is decrypted and parsed again, and
            // status is then read from the decrypted JSON.
            json = new JSONObject(Encoder.decrypt(text));
        }
        int status = json.optInt("status", 0);
        if (status == 200) {
            Object data = json.opt("data");
            // Missing or JSON-null data gives ""; an object gives its JSON text, e.g.
            // {status:200,data:{"a":1}} returns {"a":1}.
            return data == null || data == JSONObject.NULL ? "" : data.toString();
        }
        JSONObject error = json.optJSONObject("error");
        // A 299 without an error object falls through to the generic throw with code 299.
        if (status == 299 && error != null) {
            throw bizException(error.optInt("code"), error.optString("message"));
        }
        // For example, {status:401,info:"x"} throws BizException(401, "x").
        throw bizException(status, json.optString("info", ""));
    }

    @Override
    public void reset() {
        // Closes the idle pooled connections, so later requests open new ones.
        okHttpClient.connectionPool().evictAll();
    }

    @Override
    public void release() {
        // Cancels queued and running calls, including synchronous ones; a cancelled execute throws
        // an IOException, which reaches subscribers as onError.
        okHttpClient.dispatcher().cancelAll();
    }
}
