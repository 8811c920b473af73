/*
 * Runs Wi-Fi provisioning for a water purifier over a Connection that carries JSON packets. start
 * connects, and onReady asks for device info, allowing up to three attempts. sendCommand registers
 * the device through DeviceRepository2 and, if that succeeds, sends the Wi-Fi settings with
 * retries. onMessage then passes each reply, by its cmd field, to a handler that sends the next
 * step and reports progress through listener.onStateChanged. Plain fields hold the shared state,
 * which main-looper handler tasks and the transport and repository callbacks all touch; failures
 * go through fail, which marks the instance released so later packets are dropped.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import android.os.Handler;
import android.os.Looper;

import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity;
import com.daltanor.feature.device.repository.entity.DeviceAuthEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 低配饮水机配网流程：读取设备信息(cmd=1) → 平台注册设备 → 下发 WiFi(cmd=2)
 * → 设备上报配网结果(cmd=3) → 下发鉴权(cmd=4) → 下发 MQTT 主题(cmd=5)
 * → 轮询状态(cmd=6) → 通知设备(cmd=7) 并绑定。
 */
public final class WaterPurifierProvisioner
        implements BluetoothConnector, Connection.Callback {

    public static final Companion COMPANION = new Companion(null);
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion(){}
    }

    public final Connection transport;
    /**
     * Both handlers use the main looper. Keeping them apart lets the cmd 3 to 6 handlers clear
     * mainHandler, which holds the timeouts and status polls, while Wi-Fi retries queued on
     * retryHandler stay pending.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public BluetoothConnector.Listener listener;

    /**
     * The registration subscription made in sendCommand; release disposes it.
     */
    public Disposable connectionTask;
    public BluDeviceInfoEntity deviceInfo;
    /**
     * ssid and password stay empty until sendCommand stores the caller's values; sendWifiConfig
     * and requestBinding read them.
     */
    public String ssid = "";
    public String password = "";
    /**
     * Counts the Wi-Fi config sends since startConfig. It also serves as the packet seq and caps
     * the retries at 3.
     */
    public int sequence;
    public boolean connected;
    public boolean configuring;
    /**
     * Set only when the device accepts the Wi-Fi settings (cmd 2 with result 0);
     * handleStatusReport fails without it.
     */
    public boolean sessionReady;
    /**
     * Set by fail and by release and never cleared, so once set it ends the instance.
     */
    public boolean released;
    public boolean failed;
    /**
     * connectPending blocks a second device-info send while one is outstanding. timeoutPending
     * marks the 10 s timeout as armed and still valid. attemptCount counts device-info sends
     * against the limit of 3.
     */
    public boolean connectPending;
    public boolean timeoutPending;
    public int attemptCount;
    /**
     * Auth data from registration; the cmd 3 and cmd 4 handlers fail without it.
     */
    public DeviceAuthEntity deviceAuth;

    /**
     * Kept as a single instance so that removeCallbacks can cancel exactly this timeout.
     */
    public final Runnable timeoutRunnable = () -> checkTimeout(this);

    public WaterPurifierProvisioner(Connection transport) {
        this.transport = transport;
    }

    public BluetoothConnector.Listener getListener() {
        return listener;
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
        // Needs deviceInfo from a cmd 1 reply, so this must come after onConnected. The
        // registration copy reuses netMacAddr for both flashId and cpuId. Success continues in
        // onAuthEntity and errors in onAuthError.
        BluDeviceInfoEntity info = this.deviceInfo;
        if (info == null) {
            fail(StringUtils.getString2(StringRes2.device_info_missing));
            return;
        }
        this.ssid = ssid;
        this.password = password;

        BluDeviceInfoEntity registerInfo = new BluDeviceInfoEntity();
        registerInfo.setProductModel("water");
        registerInfo.setNetMacAddr(info.getNetMacAddr());
        registerInfo.setBleMacAddr(info.getBleMacAddr());
        registerInfo.setFlashId(info.getNetMacAddr());
        registerInfo.setCpuId(info.getNetMacAddr());
        registerInfo.setFirmwareVer(info.getFirmwareVer());
        registerInfo.setFirmwareCode(info.getFirmwareCode());
        registerInfo.setHardwareVer(info.getHardwareVer());

        Observable single = DeviceRepository2.INSTANCE.registerDevice(registerInfo, "tcp");
        BooleanCallback successCb = entity -> WaterPurifierProvisioner.onAuthEntity(this, (DeviceAuthEntity) entity);
        // Each result is wrapped twice: first in a BooleanCallback bound to this instance, then in
        // a Consumer that invokes that callback.
        Consumer successConsumer = entity -> invokeCallback(successCb, entity);
        BooleanCallback errorCb = err -> WaterPurifierProvisioner.onAuthError(this, (Throwable) err);
        Consumer errorConsumer = err -> invokeErrorCallback(errorCb, err);
        connectionTask = single.subscribe(successConsumer, errorConsumer);
    }



    @Override
    public void start() {
        // This instance is passed as the callback, so connection events and replies arrive in
        // onReady and the other overrides below.
        transport.connect(this);
    }

    @Override
    public void onReady() {
        // Cancels any stale timeout and resets the counters, so each connection starts a fresh
        // count of three device-info attempts.
        mainHandler.removeCallbacks(timeoutRunnable);
        attemptCount = 0;
        connectPending = false;
        timeoutPending = false;
        requestDeviceInfo();
    }

    @Override
    public void onDisconnected() {
        // failed is also set on some progress paths, such as status 3 reports, so a disconnect
        // after them reports nothing.
        if (!failed) fail(StringUtils.getString2(StringRes2.disconnected));
    }

    @Override
    public void onConnectFailed() {
        fail(StringUtils.getString2(StringRes2.connect_failed));
    }

    @Override
    public void onStatusChanged(int error) {
        // Only code 101 is handled, and the listener then receives a null message.
        if (error == 101) fail(null);
    }

    @Override
    public void onMessage(JSONObject packet) {
        if (released) return;
        Logger.debug("低配饮水机回包 {}", packet);
        try {
            // getInt throws when cmd is absent. That exception, and any exception from a handler,
            // is logged below, and state stays as far as the handler got.
            switch (packet.getInt("cmd")) {
                case CMD_DEV_INFO: handleDeviceInfo(packet); break;
                case CMD_LEGACY_CONFIG: handleSetupResult(packet); break;
                case CMD_NET_CONFIG: handleNetConfigReport(packet); break;
                case CMD_THIRD_AUTH: handleAuthInfo(packet); break;
                case CMD_CONFIG_REPORT: handleConfigAck(packet); break;
                case CMD_STATUS_QUERY: handleStatusReport(packet); break;
                case CMD_NOTIFY_BINDING: handleCmd7Packet(packet); break;
                default: Logger.warn("低配饮水机未知命令 {}", packet); break;
            }
        } catch (Exception e) {
            Logger.error("低配饮水机回包处理失败 {}", packet, e);
        }
    }

    private static final int CMD_DEV_INFO = 0x01;
    private static final int CMD_LEGACY_CONFIG = 0x02;
    private static final int CMD_NET_CONFIG = 0x03;
    private static final int CMD_THIRD_AUTH = 0x04;
    private static final int CMD_CONFIG_REPORT = 0x05;
    private static final int CMD_STATUS_QUERY = 0x06;
    private static final int CMD_NOTIFY_BINDING = 0x07;

    public void handleDeviceInfo(JSONObject packet) {
        // A reply without data is ignored; the armed timeout then fires and checkTimeout sends
        // another request. Each valid reply replaces deviceInfo, but onConnected fires only the
        // first time, because connected is never reset.
        JSONObject data = packet.optJSONObject("data");
        if (data == null) return;
        BluDeviceInfoEntity info = new BluDeviceInfoEntity();
        info.setProductModel(data.optString("model", ""));
        info.setNetMacAddr(data.optString("netMacAddr", ""));
        info.setBleMacAddr(data.optString("bleMacAddr", ""));
        info.setFirmwareVer(data.optString("firmwareVer", ""));
        info.setFirmwareCode(data.optInt("firmwareCode", 0));
        info.setHardwareVer(data.optString("hardwareVer", ""));
        this.deviceInfo = info;
        mainHandler.removeCallbacks(timeoutRunnable);
        connectPending = false;
        timeoutPending = false;
        if (!connected) {
            connected = true;
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    public void handleSetupResult(JSONObject packet) throws JSONException {
        // Clearing retryHandler cancels the pending 6 s retryPairing. configuring is set to false
        // before data is read, so even if getJSONObject throws, no retry stays queued.
        mainHandler.removeCallbacksAndMessages(null);
        retryHandler.removeCallbacksAndMessages(null);
        configuring = false;
        JSONObject data = packet.getJSONObject("data");
        if (data.getInt("result") == 0) {
            sessionReady = true;
            if (listener != null) {
                listener.onStateChanged(45);
            }
        } else {
            failed = true;
            fail(StringUtils.formatString(StringRes2.wifi_config_rejected, data.optString("message", "")));
        }
    }

    public void handleNetConfigReport(JSONObject packet) throws JSONException {
        mainHandler.removeCallbacksAndMessages(null);
        int seq = packet.getInt("seq");
        // Acknowledges with packet seq 2 and the device's own seq inside data, before the status
        // is examined.
        transport.send(createPacket(CMD_NET_CONFIG, 2, new JSONObject().put("seq", seq)), null);
        JSONObject data = packet.getJSONObject("data");
        // Reads status, else result, else -1. For example, {"result":3} yields 3, while {} yields
        // -1 and takes the failure branch.
        int status = data.has("status") ? data.optInt("status", -1) : (data.has("result") ? data.optInt("result", -1) : -1);
        switch (status) {
            // Statuses 1 and 2 leave everything in place and wait for a later report.
            case 1:
            case 2:
                break;
            case 3:
                failed = true;
                DeviceAuthEntity auth = deviceAuth;
                if (auth == null) { fail(StringUtils.getString2(StringRes2.auth_missing)); return; }
                JSONObject reg = new JSONObject();
                // g joins the gateway and port with a colon; for example, gateway h and port 1883
                // give "h:1883".
                reg.put("g", auth.getGateway() + ":" + auth.getPort());
                reg.put("un", auth.getAuthToken());
                reg.put("s", auth.getAuthSecret());
                // Sent as cmd 4 with seq 4; if the send fails, onSendResult calls fail.
                transport.send(createPacket(CMD_THIRD_AUTH, 4, reg), ok -> WaterPurifierProvisioner.onSendResult(this, (Boolean) ok));
                break;
            case 101: fail(null); break;
            default:
                Logger.warn("低配饮水机上报配网失败 status={}", status);
                failed = true;
                fail(StringUtils.getString2(StringRes2.network_config_failed));
                break;
        }
    }

    public static void invokeCallback(BooleanCallback cb, Object value) { cb.invoke(value); }

    public static Unit onSendResult(WaterPurifierProvisioner self, boolean ok) {
        if (!ok) self.fail(StringUtils.getString2(StringRes2.auth_send_failed));
        return Unit.INSTANCE;
    }

    /**
     * Handles the result of sending the cmd 5 topics; a failed send marks failed and then reports.
     */
    public static Unit onSaveFailed(WaterPurifierProvisioner self, boolean ok) {
        if (!ok) {
            self.failed = true;
            self.fail(StringUtils.getString2(StringRes2.topic_send_failed));
        }
        return Unit.INSTANCE;
    }

    /**
     * startConfig does nothing if configuring or failed is already set, so a late registration
     * result cannot restart the Wi-Fi config.
     */
    public static Unit onAuthEntity(WaterPurifierProvisioner self, DeviceAuthEntity auth) {
        self.deviceAuth = auth;
        BluetoothConnector.Listener listener = self.getListener();
        if (listener != null) {
            listener.onStateChanged(25);
        }
        self.startConfig();
        return Unit.INSTANCE;
    }

    /**
     * A null exception message becomes an empty string in the formatted text.
     */
    public static Unit onAuthError(WaterPurifierProvisioner self, Throwable err) {
        Logger.error("低配饮水机注册失败", err);
        String message = err.getMessage();
        self.fail(StringUtils.formatString(StringRes2.register_failed, message == null ? "" : message));
        return Unit.INSTANCE;
    }

    public void handleAuthInfo(JSONObject packet) throws JSONException {
        mainHandler.removeCallbacksAndMessages(null);
        JSONObject data = packet.optJSONObject("data");
        if (data == null) return;
        // A missing result reads as -1 and fails the same way as a rejection.
        int result = data.optInt("result", -1);
        if (result != 0) {
            failed = true;
            fail(StringUtils.formatString(StringRes2.auth_rejected, data.optString("message", "")));
            return;
        }
        if (listener != null) {
            listener.onStateChanged(65);
        }
        DeviceAuthEntity auth = this.deviceAuth;
        if (auth == null) { failed = true; fail(StringUtils.getString2(StringRes2.auth_missing)); return; }
        String ut = auth.getUpTopic();
        String dt = auth.getDownTopic();
        JSONObject cfg = new JSONObject();
        cfg.put("c", auth.getClientId());
        // Missing topics fall back to fixed defaults, and the config goes out as cmd 5 with seq 5.
        cfg.put("ut", ut != null ? ut : "default/up");
        cfg.put("dt", dt != null ? dt : "default/down");
        transport.send(createPacket(CMD_CONFIG_REPORT, 5, cfg), ok -> WaterPurifierProvisioner.onSaveFailed(this, (Boolean) ok));
    }

    public void handleConfigAck(JSONObject packet) {
        mainHandler.removeCallbacksAndMessages(null);
        JSONObject data = packet.optJSONObject("data");
        if (data == null) return;
        int result = data.optInt("result", -1);
        if (result != 0) {
            failed = true;
            fail(StringUtils.formatString(StringRes2.topic_rejected, data.optString("message", "")));
            return;
        }
        if (listener != null) {
            listener.onStateChanged(85);
        }
        // Starts status polling with a cmd 6 query that carries no data.
        transport.send(buildPacket(this, CMD_STATUS_QUERY, CMD_STATUS_QUERY, null, 4, null), null);
    }

    public void handleStatusReport(JSONObject packet) throws JSONException {
        mainHandler.removeCallbacksAndMessages(null);
        // A status report that arrives before the device accepted the Wi-Fi settings fails the
        // whole flow.
        if (!sessionReady) { failed = true; fail(StringUtils.getString2(StringRes2.network_config_failed)); return; }
        int status = packet.getJSONObject("data").getInt("status");
        // Statuses 0 and 2 poll again after 15 s; because mainHandler was cleared above, only one
        // poll is queued at a time. Status 3 sends cmd 7 and starts binding. Any other status
        // schedules nothing, so polling stops.
        switch (status) {
            case 0:
            case 2:
                mainHandler.postDelayed(() -> sendStatusQuery(this), 15000L);
                break;
            case 3:
                failed = true;
                transport.send(buildPacket(this, CMD_NOTIFY_BINDING, CMD_NOTIFY_BINDING, null, 4, null), null);
                requestBinding();
                break;
        }
    }

    public static void sendStatusQuery(WaterPurifierProvisioner self) {
        self.transport.send(buildPacket(self, CMD_STATUS_QUERY, CMD_STATUS_QUERY, null, 4, null), null);
    }

    public void handleCmd7Packet(JSONObject packet) {
        JSONObject data = packet.optJSONObject("data");
        // A missing data block or any non-zero result resends cmd 7, so every such reply triggers
        // another send.
        int result = data != null ? data.optInt("result", -1) : -1;
        if (result != 0) {
            transport.send(buildPacket(this, CMD_NOTIFY_BINDING, CMD_NOTIFY_BINDING, null, 4, null), null);
        }
    }

    /**
     * Runs 6 s after a successful send; if configuring is still true, no cmd 2 reply has arrived.
     * With sends at seq 1, 2 and 3, the third timeout ends in fail.
     */
    public static void retryPairing(WaterPurifierProvisioner self) {
        if (!self.configuring) return;
        if (self.sequence < 3) self.sendWifiConfig();
        else { self.failed = true; self.fail(StringUtils.getString2(StringRes2.wifi_config_no_reply)); }
    }

    public static void resendConfig(WaterPurifierProvisioner self) { self.sendWifiConfig(); }

    public static void retryDeviceInfo(WaterPurifierProvisioner self) { self.requestDeviceInfo(); }

    public void requestDeviceInfo() {
        // These guards stop duplicate requests once connected, after release, or while a request
        // is outstanding.
        if (connected || released || connectPending) return;
        attemptCount++;
        timeoutPending = false;
        connectPending = true;
        transport.send(buildPacket(this, CMD_DEV_INFO, CMD_DEV_INFO, null, 4, null), ok -> onConnectResult(this, (Boolean) ok));
    }

    /**
     * Ignored once connected or released. A successful send arms the 10 s timeout. A failed send
     * retries after 1.2 s while attemptCount is below 3, so failures on attempts 1 and 2 retry and
     * a failure on the third attempt ends in fail.
     */
    public static Unit onConnectResult(WaterPurifierProvisioner self, boolean ok) {
        if (self.connected || self.released) return Unit.INSTANCE;
        if (ok) {
            self.timeoutPending = true;
            self.mainHandler.removeCallbacks(self.timeoutRunnable);
            self.mainHandler.postDelayed(self.timeoutRunnable, 10000L);
        } else {
            self.connectPending = false;
            if (self.attemptCount < 3) {
                self.mainHandler.postDelayed(() -> retryDeviceInfo(self), 1200L);
            } else {
                self.fail(StringUtils.getString2(StringRes2.device_info_send_failed));
            }
        }
        return Unit.INSTANCE;
    }

    public static void checkTimeout(WaterPurifierProvisioner self) {
        // If timeoutPending is false, a reply, onReady or a new request has already cleared this
        // timeout. Otherwise it retries until three attempts have been made, then fails.
        if (self.connected || self.released || !self.timeoutPending) return;
        self.connectPending = false;
        self.timeoutPending = false;
        Logger.warn("低配饮水机设备信息超时 attempt={}", self.attemptCount);
        if (self.attemptCount < 3) self.requestDeviceInfo();
        else self.fail(StringUtils.getString2(StringRes2.device_info_timeout));
    }

    public void startConfig() {
        if (configuring || failed) return;
        // sequence is reset only here.
        sequence = 0;
        configuring = true;
        sendWifiConfig();
    }

    public void sendWifiConfig() {
        try {
            // sequence is incremented before use, so the first packet has seq 1.
            sequence++;
            JSONObject cfg = new JSONObject();
            cfg.put("ssid", ssid);
            cfg.put("passwd", password);
            cfg.put("location", "Asia/Shanghai");
            transport.send(createPacket(CMD_LEGACY_CONFIG, sequence, cfg), ok -> onConfigResult(this, (Boolean) ok));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Unit onConfigResult(WaterPurifierProvisioner self, boolean ok) {
        self.scheduleRetry(ok);
        return Unit.INSTANCE;
    }

    public void scheduleRetry(boolean success) {
        // After a successful send, this waits 6 s for a cmd 2 reply before retryPairing runs.
        // After a failed send, it resends in 100 ms while sequence is below 3.
        if (!configuring || failed || released) return;
        if (success) {
            retryHandler.postDelayed(() -> retryPairing(this), 6000L);
        } else if (sequence < 3) {
            retryHandler.postDelayed(() -> resendConfig(this), 100L);
        } else {
            failed = true;
            fail(StringUtils.getString2(StringRes2.wifi_config_send_failed));
        }
    }

    public void requestBinding() {
        if (listener != null) listener.onStateChanged(95);
        BluDeviceInfoEntity info = deviceInfo;
        // Uses netMacAddr unless it is empty, in which case bleMacAddr is used; a null result or
        // missing deviceInfo gives "".
        String mac = info != null ? info.getNetMacAddr() : null;
        if (mac != null && mac.length() == 0) mac = info.getBleMacAddr();
        if (mac == null) mac = "";
        String model = StringUtils.getString2(StringRes2.device_model);
        DeviceRepository2 repo = DeviceRepository2.INSTANCE;
        repo.bindDevice(mac, ssid, model, null, null,
                evt -> WaterPurifierProvisioner.forwardEvent(this, (ProvisionError) evt),
                err -> WaterPurifierProvisioner.onErrorMessage(this, (String) err));
    }

    public static void invokeErrorCallback(BooleanCallback cb, Object err) { cb.invoke(err); }

    public static Unit forwardEvent(WaterPurifierProvisioner self, ProvisionError evt) {
        // Events that arrive after release, or when there is no listener, are dropped.
        if (!self.released && self.listener != null) self.listener.onDeviceFound(evt);
        return Unit.INSTANCE;
    }

    public static Unit onErrorMessage(WaterPurifierProvisioner self, String message) {
        self.fail(message);
        return Unit.INSTANCE;
    }

    public void fail(String message) {
        // The released check makes fail one-shot: only the first call notifies the listener, and
        // no call does after release. It clears both handlers but leaves the subscription and
        // transport open until release.
        if (released) return;
        released = true;
        failed = true;
        configuring = false;
        mainHandler.removeCallbacksAndMessages(null);
        retryHandler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onMessage(message);
    }

    @Override
    public void release() {
        // released is set first, so later fail calls return at once, and late callbacks find no
        // listener.
        released = true;
        setListener(null);
        mainHandler.removeCallbacksAndMessages(null);
        retryHandler.removeCallbacksAndMessages(null);
        Disposable task = connectionTask;
        if (task != null) task.dispose();
        transport.close();
    }

    public static JSONObject buildPacket(WaterPurifierProvisioner self, int cmd, int seq, JSONObject data, int mask, Object marker) {
        // Bit 4 of mask drops data; every call in this class passes mask 4 and a null data.
        return self.createPacket(cmd, seq, (mask & 4) != 0 ? null : data);
    }

    public JSONObject createPacket(int cmd, int seq, JSONObject data) {
        try {
            JSONObject pkt = new JSONObject();
            pkt.put("cmd", cmd);
            pkt.put("seq", seq);
            // data is left out when it is null, and JSON errors are rethrown unchecked through
            // sneakyThrow.
            if (data != null) pkt.put("data", data);
            return pkt;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
