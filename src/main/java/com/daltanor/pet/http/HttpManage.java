/*
 * Sends the older screens' requests through one shared instance: profile fields go as form POSTs
 * to /ownerApp/owner-user, and device lookups go as GETs carrying deviceId and userId. URL and
 * headers come from AccountApi, and send enqueues the call on the shared OkHttp client. Both
 * outcomes are posted to the main handler, so callbacks run there.
 */
package com.daltanor.pet.http;

import androidx.annotation.NonNull;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.tools.AppTools;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AccountApi;

/**
 * Plain calls of the older screens to the /ownerApp backend: profile fields and the feeder's desiccant. The raw
 * response body goes to the callback on the main thread.
 */
public final class HttpManage {
    /**
     * Created eagerly when the class loads.
     */
    private static final HttpManage INSTANCE = new HttpManage();
    /**
     * Supplies the full URL for a path and the header map used by every request.
     */
    private final AccountApi api = new AccountApi();

    public static HttpManage getInstance() {
        return INSTANCE;
    }

    public interface ResultCallback {
        void onSuccess(String result);

        /**
         * The code is -1 for a transport failure; otherwise it is the HTTP status, with the
         * response body as the message.
         */
        void onError(Error error);
    }

    public static final class Error {
        private final int code;
        private final String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public void updateInfo(String nickName, ResultCallback callback) {
        updateUser("nickName", nickName, callback);
    }

    public void updateInfoForBirth(String birthday, ResultCallback callback) {
        updateUser("birthday", birthday, callback);
    }

    public void updateInfoForHead(String avatar, ResultCallback callback) {
        updateUser("avatar", avatar, callback);
    }

    public void updateInfoForWork(String job, ResultCallback callback) {
        updateUser("job", job, callback);
    }

    public void updateInfoForSex(String sex, ResultCallback callback) {
        updateUser("sex", sex, callback);
    }

    public void devDetail(long deviceId, ResultCallback callback) {
        get("/ownerApp/owner-device/selectDeviceById", deviceId, callback);
    }

    public void refreshDesiccant(long deviceId, ResultCallback callback) {
        get("/ownerApp/owner-deviceFeeder/selectDesiccan", deviceId, callback);
    }

    private void updateUser(String key, String value, ResultCallback callback) {
        // Builds a two-field form with the current account's id as text, for example
        // nickName=Tom&userId=42.
        FormBody body = new FormBody.Builder().add(key, value).add("userId", String.valueOf(AccountManager.getUid())).build();
        send(new Request.Builder().url(api.buildUrl("/ownerApp/owner-user")).headers(headers(true)).post(body).build(), callback);
    }

    private void get(String path, long deviceId, ResultCallback callback) {
        // Adds deviceId and userId as query parameters, for example ?deviceId=7&userId=42.
        HttpUrl url = HttpUrl.get(api.buildUrl(path)).newBuilder().addQueryParameter("deviceId", String.valueOf(deviceId))
                .addQueryParameter("userId", String.valueOf(AccountManager.getUid())).build();
        send(new Request.Builder().url(url).headers(headers(false)).get().build(), callback);
    }

    private Headers headers(boolean form) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> e : api.buildHeaders(true, form).entrySet()) {
            // Null header values become "", because OkHttp's Headers.Builder refuses null values.
            builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build();
    }

    private void send(Request request, ResultCallback callback) {
        AppTools.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // failing.
                AppTools.getMainHandler().post(() -> callback.onError(new Error(-1, String.valueOf(e.getMessage()))));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on the OkHttp callback thread before posting, because reading
                // it blocks and it can be read only once.
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                AppTools.getMainHandler().post(() -> {
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, goes to onError with the body as its message.
                    if (code == 200) callback.onSuccess(body);
                    else callback.onError(new Error(code, body));
                });
            }
        });
    }
}
