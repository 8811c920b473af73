/*
 * Registers and binds devices during provisioning. registerDevice chains registration into a
 * broker lookup that fills in gateway and port, working on the IO scheduler and delivering on the
 * main-thread executor. bindDevice posts a JSON body of common client fields plus device fields
 * with OkHttp and reports through BindCallback. parseBindResponse turns that reply into a result
 * or null. The INSTANCE singleton and one lazily built client with 60-second timeouts serve all
 * calls.
 */
package unnamed;

import io.reactivex.Observable;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltanor.common.account.AccountManager;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity;
import com.daltanor.feature.device.repository.entity.DeviceAuthEntity;
import com.daltanor.feature.device.repository.entity.DeviceBizErrorData;
import com.daltanor.lib.http.BizException;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceRepository2 {
    public static final DeviceRepository2 INSTANCE = new DeviceRepository2();
    /**
     * Built on the first getHttpClient call and reused afterwards; kotlin's default lazy mode
     * synchronizes that creation.
     */
    public static final Lazy httpClientDelegate = LazyKt.lazy(DeviceRepository2::createHttpClient);

    private DeviceRepository2() {
    }

    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build();
    }

    public final OkHttpClient getHttpClient() {
        return (OkHttpClient) httpClientDelegate.getValue();
    }

    public final Observable registerDevice(BluDeviceInfoEntity params, final String wifiName) {
        params.getClass();
        wifiName.getClass();
        Logger.info("配网注册设备 {}", params);
        Observable request = new DeviceRepository().registerDevice(params);
        BooleanCallback authenticate = value -> authenticateDevice(wifiName, (DeviceAuthEntity) value);
        // Each registration result is flatMapped into authenticateDevice, so subscribers receive
        // the auth entity with gateway and port, and an error from either step reaches them.
        Observable result = request.flatMap(value -> invokeForResult(authenticate, value))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
        result.getClass();
        return result;
    }

    public final void bindDevice(String mac, String wifiName, String deviceName, String txProductId, String txDeviceName, BooleanCallback success, BooleanCallback failure) {
        mac.getClass();
        wifiName.getClass();
        deviceName.getClass();
        success.getClass();
        failure.getClass();
        // The argument 5 covers the device fields added below, giving an initial map capacity of 5
        // + 8 = 13.
        HashMap params = buildDeviceParams(5);
        params.put("deviceName", deviceName);
        params.put("familyModel", 0);
        params.put("mac", mac);
        params.put("wifiName", wifiName);
        params.put("userId", AccountManager.getUid());
        // The two tx fields are sent only when both are present.
        if (txProductId != null && txDeviceName != null) {
            params.put("txProductId", txProductId);
            params.put("txDeviceName", txDeviceName);
        }

        Gson gson = new Gson();
        String body = gson.toJson(params);
        Logger.info("配网绑定设备 {}", body);
        Request.Builder builder = new Request.Builder();
        String baseUrl = ApiConfig.baseUrl();
        builder = builder.url(baseUrl + "/ownerApp/binding/bindingDevice")
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .addHeader("x-terminal-type", "Android");
        // The old token must be non-null: getClass throws before any request is built or sent.
        String oldToken = AccountManager.getOldToken();
        oldToken.getClass();
        builder = builder.addHeader("Authorization", oldToken);
        // The lower-cased feature header is added only when the app version code is non-zero.
        if (AppTools.getAppVersionCode() != 0) {
            Locale locale = Locale.getDefault();
            locale.getClass();
            String featureHeader = "v-feature".toLowerCase(locale);
            featureHeader.getClass();
            builder.addHeader(featureHeader, "search");
        }

        RequestBody requestBody = RequestBody.Companion.create((String) body, (MediaType) MediaType.Companion.get("application/json; charset=utf-8"));
        Request request = builder.post(requestBody).build();
        Handler handler = AppTools.getMainHandler();
        // The call runs asynchronously, and the outcome reaches success or failure on the main
        // handler through BindCallback.
        this.getHttpClient().newCall(request).enqueue(new BindCallback(handler, failure, success));
    }

    /**
     * A result needs a successful HTTP status, a non-blank body without '<', a JSON code of 200,
     * and deviceId and deviceType fields. A missing field throws inside the try and ends as null,
     * like every other failing case, each of which is logged.
     */
    public final ProvisionError parseBindResponse(boolean successful, String bodyString) {
        if (successful && bodyString != null && !StringUtils.isBlank((CharSequence)bodyString)
            && !bodyString.trim().contains("<")) {
            try {
                JsonObject json = JsonParser.parseString(bodyString).getAsJsonObject();
                if (json.get("code").getAsInt() != 200) {
                    Logger.error("配网绑定失败 {}", bodyString);
                    return null;
                } else {
                    long deviceId = json.get("deviceId").getAsLong();
                    String deviceType = Objects.requireNonNull(json.get("deviceType").getAsString());
                    return new ProvisionError(deviceId, deviceType);
                }
            } catch (Exception e) {
                Logger.error("配网绑定返回解析失败 {}", bodyString, e);
                return null;
            }
        } else {
            // Only the first 200 characters of the body are logged.
            Logger.error("配网绑定返回异常 successful={} body={}", successful, bodyString != null ? StringsKt.take(bodyString, 200) : null);
            return null;
        }
    }

    /**
     * Takes list[0].ip as the gateway and ports[deviceCode] as the port, using 8883 when that key
     * is absent; {"list":[{"ip":"h","ports":{}}]} gives gateway h, port 8883. An empty or missing
     * list, or any JSON error, becomes a BizException wrapping authData, with a distinct message
     * for each case.
     */
    public final DeviceAuthEntity parseGatewayAndPort(DeviceAuthEntity authData, String body, String deviceCode) {
        JSONObject firstBroker = null;
        Exception parseError = null;

        try {
            JSONArray brokers = new JSONObject(body).optJSONArray("list");
            if (brokers != null) {
                firstBroker = brokers.optJSONObject(0);
            }
            if (firstBroker != null) {
                String ip = firstBroker.getString("ip");
                ip.getClass();
                authData.setGateway(ip);
                int port = firstBroker.getJSONObject("ports").optInt(deviceCode, 8883);
                authData.setPort(port);
                return authData;
            }

        } catch (Exception ex) {
                parseError = ex;
        }
        DeviceBizErrorData err = null;
        if (parseError != null) {
            err = new DeviceBizErrorData(authData);
            err.setMessage("Parse mqttBrokers error: " + parseError.getMessage());
            // sneakyThrow never returns normally; the outer throw only lets the branch end without
            // a return value.
            throw sneakyThrow(new BizException((ApiErrorInfo)err));
        } else {
            err = new DeviceBizErrorData(authData);
            err.setMessage("auth get gateway and port error");
            throw sneakyThrow(new BizException((ApiErrorInfo)err));
        }
    }

    /**
     * Builds the common client fields. The device model is cut to 64 characters or set to
     * "unknown" when empty, and the app version is the text before the first '-' joined to the
     * version code, so "2.3.1-beta" with code 45 gives "2.3.1-45". The other entries are platform,
     * OS version, channel, network type, language and a timestamp. versionName must be non-null.
     */
    public final HashMap buildDeviceParams(int extraSize) {
        HashMap params = new HashMap(extraSize + 8);
        AppTools.AppInfo appInfo = AppTools.getAppInfo();
        String deviceName = appInfo.getDeviceName();
        if (deviceName != null && deviceName.length() > 64) {
            deviceName = deviceName.substring(0, 64);
        } else if (StringUtils2.isEmpty(deviceName)) {
            deviceName = "unknown";
        }
        params.put("deviceModel_", deviceName);
        params.put("platform_", appInfo.getPlatform());
        params.put("deviceVer_", appInfo.getOsVersion());
        String versionName = appInfo.getVersionName();
        versionName.getClass();
        Object baseVersion = kotlin.text.StringsKt.split((CharSequence)versionName, new String[]{"-"}, false, 0).get(0);
        long versionCode = appInfo.getVersionCode();
        params.put("appVer_", baseVersion + "-" + versionCode);
        params.put("appChannel_", appInfo.getChannel());
        params.put("net_", NetUtils.getNetworkType());
        params.put("lang_", appInfo.getLanguage());
        params.put("ts_", TimeUtils.adjustedTimeSeconds());
        return params;
    }

    /**
     * Adapts a BooleanCallback for flatMap: its result must be an Observable, and a null value
     * throws before the callback runs.
     */
    public static Observable invokeForResult(final BooleanCallback callback, final Object value) {
        value.getClass();
        return (Observable) callback.invoke(value);
    }

    /**
     * Fetches broker data and maps each response body, cast to String, onto authData.
     * registerDevice passes its wifiName in as deviceCode, the key used for the port lookup.
     */
    public static Observable authenticateDevice(final String deviceCode, final DeviceAuthEntity authData) {
        authData.getClass();
        Observable request = new MqttInfoRequest().requestBrokers();
        BooleanCallback parse = body -> gatewayInfoOf(authData, deviceCode, (String) body);
        return request.map(value -> invokeForAuth(parse, value));
    }

    public static DeviceAuthEntity gatewayInfoOf(DeviceAuthEntity authData, String deviceCode, String body) {
        return parseGatewayInfo(authData, deviceCode, body);
    }

    public static DeviceAuthEntity invokeForAuth(final BooleanCallback callback, final Object value) {
        value.getClass();
        return (DeviceAuthEntity) callback.invoke(value);
    }

    /**
     * Static bridge that BindCallback uses to reach parseBindResponse on the singleton.
     */
    public static final ProvisionError parseBindResultStatic(final DeviceRepository2 repository, final boolean successful, final String bodyString) {
        return repository.parseBindResponse(successful, bodyString);
    }

    public static final DeviceAuthEntity parseGatewayInfo(final DeviceAuthEntity authData, final String deviceCode, final String body) {
        body.getClass();
        final DeviceRepository2 repository = INSTANCE;
        authData.getClass();
        return repository.parseGatewayAndPort(authData, body, deviceCode);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
