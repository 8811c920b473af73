/*
 * Drives a water or feeder video device through numbered JSON commands over a Connection, then
 * binds it through DeviceRepository2. start connects, and onReady sends cmd 1; its reply stores
 * device info. sendCommand registers the device to get auth, and the reply to each later step
 * triggers the next: Wi-Fi settings (cmd 2), MQTT credentials (cmd 4) and status queries (cmd 6),
 * all routed through onMessage. Progress reaches the listener as state values 25, 45, 65, 85 and
 * 95, and a failure ends in one onMessage call. The flags finished, released and wifiConfigured
 * are shared by the reply handlers and by the delayed callbacks on two main-looper handlers, which
 * check them to decide whether a late callback still acts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.daltanor.common.entity.TimestampEntity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity;
import com.daltanor.feature.device.repository.entity.DeviceAuthEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoDeviceProvisioner implements BluetoothConnector, Connection.Callback {
    public static final VideoDeviceProvisioner.Companion Companion = new VideoDeviceProvisioner.Companion(null);
    public BluetoothConnector.Listener listener;
    public boolean connected;
    public BluDeviceInfoEntity deviceInfo;
    public String productId;
    public String deviceName;
    public DeviceAuthEntity auth;
    /**
     * Guards onReady so the cmd 1 request goes out only once per instance.
     */
    public boolean started;
    public boolean wifiConfigured;
    /**
     * True once a final status is reached or the flow failed. queryStatus, sendAuth,
     * sendWifiConfig, onDisconnected and the timeout callbacks check it before acting.
     */
    public boolean finished;
    /**
     * Counts cmd 6 queries since the last sendCommand. queryStatus stops at 3, so any query
     * scheduled after that does nothing.
     */
    public int queryCount;
    /**
     * Set by fail and release. While true, onMessage drops replies, fail does nothing and
     * onBindSuccess skips the listener.
     */
    public boolean released;
    public Disposable disposable;
    public final Connection connection;
    public final boolean isWater;
    /**
     * handler carries the per-step retries and timeouts and is cleared at the start of most reply
     * handlers. timeoutHandler holds only the 180 s overall timeout, so clearing handler does not
     * cancel it.
     */
    public final Handler handler;
    public final Handler timeoutHandler;
    /**
     * Ten hex characters made once per instance and sent as "random" in every Wi-Fi config
     * command.
     */
    public final String random;
    public String ssid;
    public String password;
    public final Runnable timeoutRunnable;

    public VideoDeviceProvisioner(Connection connection, boolean isWater) {
        super();
        this.connection = connection;
        this.isWater = isWater;
        handler = new Handler(Looper.getMainLooper());
        timeoutHandler = new Handler(Looper.getMainLooper());
        random = generateRandom();
        ssid = "";
        password = "";
        timeoutRunnable = () -> onTimeout(this);
    }

    // cmd 1: device reports its hardware info
    private final void handleDeviceInfo(JSONObject message) {
        // A reply without a data object is ignored, so connected stays false. Missing fields
        // default to empty strings or 0. ProductId and DeviceName use optString without a default,
        // which gives an empty string that finishBinding later rejects as blank.
        JSONObject data = message.optJSONObject("data");
        if (data != null) {
            BluDeviceInfoEntity entity = new BluDeviceInfoEntity();
            entity.setProductModel(data.optString("model", ""));
            entity.setNetMacAddr(data.optString("netMacAddr", ""));
            entity.setBleMacAddr(data.optString("bleMacAddr", ""));
            entity.setFirmwareVer(data.optString("firmwareVer", ""));
            entity.setFirmwareCode(data.optInt("firmwareCode", 0));
            entity.setHardwareVer(data.optString("hardwareVer", ""));
            deviceInfo = entity;
            productId = data.optString("ProductId");
            deviceName = data.optString("DeviceName");
            // onConnected fires only for the first cmd 1 reply; later replies only refresh the
            // stored info.
            if (!isConnected()) {
                connected = true;
                BluetoothConnector.Listener current = getListener();
                if (current != null) {
                    current.onConnected();
                }
            }
        }
    }

    // cmd 6: answer to a status query
    private final void handleQueryStatus(JSONObject message) throws JSONException {
        // Cancels pending retries and step timeouts first, so each branch below schedules at most
        // one follow-up.
        handler.removeCallbacksAndMessages(null);
        int status = message.getJSONObject("data").getInt("status");
        // Status 3 counts as done. finished is set so timeouts and disconnects no longer fail the
        // flow, the device is acknowledged with cmd 7 (random seq, no data), and binding starts.
        if (status == 3) {
            finished = true;
            connection.send(buildCommandDefault(this, 7, 0, null, 6, null), null);
            finishBinding();
            return;
        }
        if (status == 101) {
            fail(null);
            return;
        }
        // Once Wi-Fi is marked configured, statuses 2 and 0 mean wait and query again in 15 s. A
        // status 2 seen before that marks Wi-Fi configured by itself.
        boolean configured = this.wifiConfigured;
        if (configured && (status == 2 || status == 0)) {
            handler.postDelayed(() -> queryWhilePending(this), 15000L);
            return;
        }
        if (!configured && status == 2) {
            this.wifiConfigured = true;
            handler.postDelayed(() -> queryAfterWifiPending(this), 15000L);
            return;
        }
        // Any other status leaves nothing scheduled, unless Wi-Fi is not yet configured and an
        // SSID is set, in which case the Wi-Fi settings are sent again.
        if (!configured && ssid.length() > 0) {
            sendWifiConfig();
        }
    }

    // cmd 3: device reports the network configuration state
    private final void handleNetworkReport(JSONObject data) throws JSONException {
        handler.removeCallbacksAndMessages(null);
        // Every report is acknowledged first, whatever its status. The reply echoes cmd 3 with the
        // device's own seq and no data (mask 4).
        connection.send(buildCommandDefault(this, 3, data.getInt("seq"), null, 4, null), null);

        int status = data.getJSONObject("data").getInt("status");
        // Statuses 0 and 2 fall through to a status query in 15 s, and 1 is ignored. Status 3
        // finishes, 101 fails without a message, and any other value fails with the network-config
        // text.
        if (status != 0) {
            if (status == 1) {
                return;
            }
            if (status != 2) {
                if (status != 3) {
                    if (status != 101) {
                        Logger.warn("视频设备上报配网失败 status={}", status);
                        finished = true;
                        fail(StringUtils2.getString(StringRes.netConfigFailed));
                        return;
                    }
                    fail(null);
                    return;
                }
                finished = true;
                connection.send(buildCommandDefault(this, 7, 0, null, 6, null), null);
                // Binding needs a MAC and the SSID given to sendCommand; if either is empty the
                // flow fails even though the device reported success.
                if (getMacAddress().length() == 0 || ssid.length() == 0) {
                    fail(StringUtils2.getString(StringRes.deviceInfoMissing));
                    return;
                }
                finishBinding();
                return;
            }
        }
        handler.postDelayed(() -> queryAfterReport(this), 15000L);
    }

    // cmd 2: result of the Wi-Fi configuration
    private final void handleWifiConfigResult(JSONObject data) throws JSONException {
        handler.removeCallbacksAndMessages(null);
        JSONObject msgData = data.getJSONObject("data");
        // A non-zero result ends the flow, with the device's message inserted into the failure
        // text.
        if (msgData.getInt("result") != 0) {
            finished = true;
            fail(StringUtils2.formatString(StringRes.wifiConfigFailed, msgData.optString("message", "")));
            return;
        }
        // Once this flag is set, later cmd 6 statuses are read differently and handleQueryStatus
        // no longer resends the Wi-Fi settings.
        wifiConfigured = true;
        BluetoothConnector.Listener current = getListener();
        if (current != null) {
            current.onStateChanged(45);
        }
        // The auth is stored by onAuthReceived; the MQTT step cannot be built without it.
        DeviceAuthEntity auth = this.auth;
        if (auth == null) {
            finished = true;
            fail(StringUtils2.getString(StringRes.authMissing));
            return;
        }
        sendAuth(auth);
    }

    /**
     * Error path of registerDevice in sendCommand; a null exception message becomes an empty
     * string in the failure text.
     */
    public static Unit onRegisterFailed(VideoDeviceProvisioner provisioner, Throwable e) {
        Logger.error("视频设备注册失败", e);
        int resId = StringRes.registerFailed;
        String message = e.getMessage();
        provisioner.fail(StringUtils2.formatString(resId, message == null ? "" : message));
        return Unit.INSTANCE;
    }

    /**
     * Runs 180 s after the MQTT step succeeds. It fails only if no final status arrived, since
     * status 3 sets finished and a successful bind clears timeoutHandler.
     */
    public static void onTimeout(VideoDeviceProvisioner provisioner) {
        if (!provisioner.finished) {
            Logger.warn("视频设备停在 85% 超过 180 秒");
            provisioner.fail(null);
        }
    }

    public static Unit onBindFailed(VideoDeviceProvisioner provisioner, String message) {
        provisioner.fail(message);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing once released, so a bind that completes after fail or release does not reach
     * the listener. Otherwise it cancels the overall timeout and passes the result to
     * onDeviceFound.
     */
    public static Unit onBindSuccess(VideoDeviceProvisioner provisioner, ProvisionError result) {
        if (!provisioner.released) {
            provisioner.timeoutHandler.removeCallbacksAndMessages(null);
            BluetoothConnector.Listener current = provisioner.getListener();
            if (current != null) {
                current.onDeviceFound(result);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Posted 2 s after each cmd 6 is sent; querying continues until queryCount reaches 3 or the
     * flow is finished.
     */
    public static void retryQuery(VideoDeviceProvisioner provisioner) {
        if (!provisioner.finished) {
            provisioner.queryStatus();
        }
    }

    /**
     * invokeSuccess and invokeError adapt the Function1 callbacks to the RxJava Consumer used in
     * sendCommand.
     */
    public static void invokeSuccess(Function1 callback, Object value) {
        callback.invoke(value);
    }

    /**
     * This and the other query helpers differ only in which step schedules them. Each relies on
     * queryStatus to skip once finished or after three queries.
     */
    public static void queryWhilePending(VideoDeviceProvisioner provisioner) {
        provisioner.queryStatus();
    }

    /**
     * Posted 10 s after the Wi-Fi settings are sent. It fails only if neither a successful cmd 2
     * reply nor a status 2 has marked Wi-Fi configured.
     */
    public static void onWifiConfigTimeout(VideoDeviceProvisioner provisioner) {
        if (!provisioner.wifiConfigured && !provisioner.finished) {
            provisioner.finished = true;
            provisioner.fail(StringUtils2.getString(StringRes.wifiConfigTimeout));
        }
    }

    public static void queryAfterMqttConfig(VideoDeviceProvisioner provisioner) {
        provisioner.queryStatus();
    }

    public static void invokeError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    public static void queryAfterReport(VideoDeviceProvisioner provisioner) {
        provisioner.queryStatus();
    }

    /**
     * Success path of registerDevice: it stores the credentials for handleWifiConfigResult,
     * reports state 25 and starts the Wi-Fi step.
     */
    public static Unit onAuthReceived(VideoDeviceProvisioner provisioner, DeviceAuthEntity auth) {
        provisioner.auth = auth;
        BluetoothConnector.Listener current = provisioner.getListener();
        if (current != null) {
            current.onStateChanged(25);
        }
        provisioner.sendWifiConfig();
        return Unit.INSTANCE;
    }

    public static void queryAfterWifiPending(VideoDeviceProvisioner provisioner) {
        provisioner.queryStatus();
    }

    public static void queryAfterAuthSent(VideoDeviceProvisioner provisioner) {
        provisioner.queryStatus();
    }

    private final void finishBinding() {
        BluetoothConnector.Listener current = getListener();
        if (current != null) {
            current.onStateChanged(95);
        }
        // Reports state 95 first, then binds with the MAC, the SSID, a localized name chosen by
        // isWater, and the ProductId and DeviceName from cmd 1. Blank product data fails the flow
        // instead of binding.
        String productId = this.productId;
        String deviceName = this.deviceName;
        if (productId != null && !StringUtils.isBlank(productId) && deviceName != null && !StringUtils.isBlank(deviceName)) {
            String name = StringUtils2.getString(this.isWater ? StringRes.waterVideoDeviceName : StringRes.feederVideoDeviceName);
            DeviceRepository2 repository = DeviceRepository2.INSTANCE;
            String mac = getMacAddress();
            String ssid = this.ssid;
            repository.bindDevice(mac, ssid, name, productId, deviceName, given0 -> onBindSuccess(this, (ProvisionError) given0), given0 -> onBindFailed(this, (String) given0));
            return;
        }
        fail(StringUtils2.getString(StringRes.productInfoMissing));
    }

    /**
     * data is left out rather than written as null. JSON errors are rethrown unchecked through
     * sneakyThrow.
     */
    private final JSONObject buildCommand(int cmd, int seq, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", cmd);
            json.put("seq", seq);
            if (data != null) {
                json.put("data", data);
            }
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mask bit 2 replaces seq with a random value from 0 to 9, and bit 4 drops data. For example,
     * mask 6 gives {"cmd":7,"seq":0..9} for acks and queries, mask 2 keeps data with a random seq,
     * and mask 4 keeps the caller's seq without data.
     */
    public static JSONObject buildCommandDefault(VideoDeviceProvisioner provisioner, int cmd, int seq, JSONObject data, int mask, Object unused) {
        return provisioner.buildCommand(cmd, (mask & 2) != 0 ? Random.Default.nextInt(10) : seq, (mask & 4) != 0 ? null : data);
    }

    /**
     * Shared exit for every failure. The released check makes later calls no-ops, so the listener
     * gets at most one onMessage per attempt. msg is null for timeouts and status 101, and
     * clearing both handlers stops every scheduled query and timeout.
     */
    private final void fail(String msg) {
        if (!this.released) {
            this.released = true;
            finished = true;
            handler.removeCallbacksAndMessages(null);
            timeoutHandler.removeCallbacksAndMessages(null);
            BluetoothConnector.Listener current = getListener();
            if (current != null) {
                current.onMessage(msg);
            }
        }
    }

    // cmd 7: acknowledgement; a failed one is answered again
    private final void handleAck(JSONObject data) {
        // A missing data object or missing result reads as -1 and is answered like a failure.
        JSONObject dataObj = data.optJSONObject("data");
        if ((dataObj != null ? dataObj.optInt("result", -1) : -1) != 0) {
            connection.send(buildCommandDefault(this, 7, 0, null, 6, null), null);
        }
    }

    // cmd 4: result of the MQTT credentials
    public final void handleMqttConfigResult(JSONObject data) {
        handler.removeCallbacksAndMessages(null);
        JSONObject dataObj = data.optJSONObject("data");
        // A reply without data is ignored and schedules nothing.
        if (dataObj == null) {
            return;
        }
        if (dataObj.optInt("result", -1) != 0) {
            finished = true;
            fail(StringUtils2.formatString(StringRes.mqttConfigFailed, dataObj.optString("message", "")));
            return;
        }
        BluetoothConnector.Listener current = getListener();
        if (current != null) {
            current.onStateChanged(85);
        }
        // The 180 s overall timeout is armed only here, on timeoutHandler. Removing first keeps a
        // single pending timeout even if cmd 4 is answered twice.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(timeoutRunnable, 180000L);
        // The first status query goes out after 2 s; queryStatus then retries every 2 s, up to
        // three queries in total for this attempt.
        handler.postDelayed(() -> queryAfterMqttConfig(this), 2000L);
    }

    /**
     * Five values from nextInt(255), so 0 to 254, each written as two lowercase hex digits for ten
     * characters in total; for example 10 becomes "0a".
     */
    public final String generateRandom() {
        StringBuilder baseBuilder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            String baseStr = Integer.toString(Random.Default.nextInt(255), 16);
            baseBuilder.append(kotlin.text.StringsKt.padStart(baseStr, 2, '0'));
        }
        return baseBuilder.toString();
    }

    /**
     * Each call sends cmd 6 with a random seq, counts it and schedules retryQuery in 2 s. The
     * chain ends after three sends unless a reply clears handler first, and the 15 s follow-ups
     * share the same counter.
     */
    public final void queryStatus() {
        if (queryCount < 3 && !finished) {
            connection.send(buildCommandDefault(this, 6, 0, null, 6, null), null);
            queryCount++;
            handler.postDelayed(() -> retryQuery(this), 2000L);
        }
    }

    /**
     * Sends the MQTT settings as cmd 4 with a random seq. g is gateway:port, un, s and c are the
     * token, secret and client id, and null topics fall back to default/up and default/down. A
     * status query follows after 3 s unless a reply clears handler first.
     */
    public final void sendAuth(DeviceAuthEntity auth) throws JSONException {
        if (finished) return;
        String upTopic = auth.getUpTopic();
        String downTopic = auth.getDownTopic();

        JSONObject dataObj = new JSONObject();
        dataObj.put("g", auth.getGateway() + ":" + auth.getPort());
        dataObj.put("un", auth.getAuthToken());
        dataObj.put("s", auth.getAuthSecret());
        dataObj.put("c", auth.getClientId());
        dataObj.put("ut", upTopic != null ? upTopic : "default/up");
        dataObj.put("dt", downTopic != null ? downTopic : "default/down");

        connection.send(buildCommandDefault(this, 4, 0, dataObj, 2, null), null);

        BluetoothConnector.Listener current = getListener();
        if (current != null) {
            current.onStateChanged(65);
        }

        handler.postDelayed(() -> queryAfterAuthSent(this), 3000L);
    }

    public final void sendWifiConfig() {
        try {
            if (finished) {
                return;
            }
            // The timezone comes from the cached app_adjust_data JSON. Escaped slashes are undone,
            // for example "Europe\/Paris" becomes "Europe/Paris", and an empty value falls back to
            // Asia/Shanghai.
            String location = AppTools.getGson().fromJson(CacheManager.getInstance().getString("app_adjust_data", "{}"), TimestampEntity.class)
                    .getLocation();
            CharSequence normalized = (location == null ? "" : location).replace("\\/", "/");
            CharSequence timezone = normalized.length() == 0 ? "Asia/Shanghai" : normalized;
            JSONObject dataObj = new JSONObject();
            dataObj.put("ssid", ssid);
            dataObj.put("passwd", password);
            dataObj.put("random", random);
            dataObj.put("code", "1");
            dataObj.put("location", timezone);
            connection.send(buildCommandDefault(this, 2, 0, dataObj, 2, null), null);
            // If no reply clears handler within 10 s, onWifiConfigTimeout fails the flow unless
            // Wi-Fi was marked configured in the meantime.
            handler.postDelayed(() -> onWifiConfigTimeout(this), 10000L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        Connection.Callback.super.onStatusChanged(status);
    }

    @Override
    public void onMessage(JSONObject data) {
        if (released) {
            return;
        }
        Logger.debug("视频设备回包 {}", data);
        try {
            // The cmd value picks the handler. A missing cmd or any exception from a handler is
            // only logged, so a bad reply does not throw back into the Connection.
            int cmd = data.getInt("cmd");
            if (cmd != 1) {
                if (cmd != 2) {
                    if (cmd != 3) {
                        if (cmd != 4) {
                            if (cmd != 6) {
                                if (cmd != 7) {
                                    Logger.warn("视频设备未知命令 {}", data);
                                } else {
                                    handleAck(data);
                                }
                            } else {
                                handleQueryStatus(data);
                            }
                        } else {
                            handleMqttConfigResult(data);
                        }
                    } else {
                        handleNetworkReport(data);
                    }
                } else {
                    handleWifiConfigResult(data);
                }
            } else {
                handleDeviceInfo(data);
            }
        } catch (Exception e) {
            Logger.error("视频设备回包处理失败 {}", data, e);
        }
    }

    @Override
    public void setListener(BluetoothConnector.Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendCommand(String ssid, String password) {
        // The cmd 1 reply must arrive first; without device info the flow fails at once.
        BluDeviceInfoEntity info = this.deviceInfo;
        if (info == null) {
            fail(StringUtils2.getString(StringRes.deviceInfoNotReady));
            return;
        }

        // Resetting these flags and the query counter starts a fresh attempt, even after an
        // earlier fail.
        this.ssid = ssid;
        this.password = password;
        finished = false;
        released = false;
        wifiConfigured = false;
        queryCount = 0;
        timeoutHandler.removeCallbacksAndMessages(null);

        // The registration entity sets the model by isWater and reuses the net MAC as both flash
        // id and CPU id.
        BluDeviceInfoEntity entity = new BluDeviceInfoEntity();
        entity.setProductModel(this.isWater ? "waterVideo" : "feederVideo");
        entity.setNetMacAddr(info.getNetMacAddr());
        entity.setBleMacAddr(info.getBleMacAddr());
        entity.setFlashId(info.getNetMacAddr());
        entity.setCpuId(info.getNetMacAddr());
        entity.setFirmwareVer(info.getFirmwareVer());
        entity.setFirmwareCode(info.getFirmwareCode());
        entity.setHardwareVer(info.getHardwareVer());

        Observable request = DeviceRepository2.INSTANCE.registerDevice(entity, "ssl");
        Function1 onSuccess = given0 -> onAuthReceived(this, (DeviceAuthEntity) given0);
        Consumer successConsumer = given0 -> invokeSuccess(onSuccess, given0);
        Function1 onError = given0 -> onRegisterFailed(this, (Throwable) given0);
        // The result arrives through onAuthReceived or onRegisterFailed; the Disposable is kept so
        // release can cancel the request.
        disposable = request.subscribe(successConsumer, given0 -> invokeError(onError, given0));
    }

    @Override
    public void onConnectFailed() {
        fail(StringUtils2.getString(StringRes.connectFailed));
    }

    @Override
    public void onDisconnected() {
        // A disconnect after a final status is ignored, so binding can still complete.
        if (!finished) {
            fail(StringUtils2.getString(StringRes.disconnected));
        }
    }

    @Override
    public void onReady() {
        if (started) {
            return;
        }
        started = true;
        connection.send(buildCommandDefault(this, 1, 0, null, 6, null), null);
    }

    @Override
    public void release() {
        // Unlike fail, this notifies no one; it drops the listener, cancels registration and
        // closes the connection. Setting released first turns later replies and bind callbacks
        // into no-ops.
        released = true;
        setListener(null);
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
        }
        connection.close();
    }

    @Override
    public void start() {
        connection.connect(this);
    }

    public BluetoothConnector.Listener getListener() {
        return listener;
    }

    /**
     * Prefers the net MAC and falls back to the BLE MAC when it is empty. Returns an empty string
     * before cmd 1 has been answered.
     */
    public final String getMacAddress() {
        BluDeviceInfoEntity info = this.deviceInfo;
        if (info == null) {
            return "";
        }
        String netMac = info.getNetMacAddr();
        if (netMac.length() == 0) {
            return info.getBleMacAddr();
        }
        return netMac;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites. The method never returns, and callers
        // write throw sneakyThrow(...) only to satisfy flow analysis.
        throw (T) thrown;
    }

    /**
     * Has no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
