/*
 * Runs request and response traffic with a BLE peripheral over RxJava and the
 * DeviceConnectManager. connectDevice connects GATT, negotiates an MTU with step-down retries and
 * enables notifications, and only then builds the PacketCodec that the request methods need. Each
 * request is encoded into packets and queued in sendQueue, then moved to pendingRequests when
 * writing starts. It finishes through a matching notified reply, through write completion when no
 * reply is awaited, through a write failure, or through its timeout, and each of these finishes
 * posts sendNextRequest so the next queued request starts. Most queue work and all timers run on
 * the main handler.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.daltanor.common.entity.BaseEntity;
import com.daltanor.common.event.DeviceDataReceiveEvent;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.event.bluetooth.BleGattEvent;
import com.daltanor.common.event.bluetooth.BleIndicateEvent;
import com.daltanor.common.event.bluetooth.BleReadEvent;
import com.daltanor.common.event.bluetooth.BleWriteEvent;
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.common.executor.net.bluetooth.entity.BluPacket;
import com.daltanor.common.tools.AppTools;
import com.daltanor.common.tools.RomTools;
import com.daltanor.lib.http.BizException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class BleConnector {

    /**
     * Built from the negotiated MTU once connectDevice finishes; while it is null, requestDevice
     * fails each request immediately and incoming notification data is dropped.
     */
    private PacketCodec codec;
    /**
     * Set by the GATT onConnected callback and cleared by disconnectDevice; continueRequest writes
     * every follow-up request to this device, and it is reported along with each decoded incoming
     * packet.
     */
    private ScanBleDevice connectedDevice = null;
    private BluetoothGatt bluetoothGatt = null;
    /**
     * Delay in milliseconds used between consecutive packets of one request, before completing
     * writes that need no reply, and around notify setup; replaced by the device's own interval
     * whenever that is positive.
     */
    private int packetInterval = 150;
    /**
     * MTU to request on the next negotiation; changeDefaultMtu sets a starting value per
     * connection and lowers it in steps of 10 after failures, never below the device minimum.
     */
    private int mtuLength = 517;
    private final JsonParser2 converter;

    private final NotifyCallback notifyCallback;
    private final IndicateCallback indicateCallback;
    private final ReadCallback readCallback;
    private final WriteResultCallback writeCallback;
    /**
     * Source of task ids, which are passed to codec.encode; replies are matched by parsing their
     * identifier back into this id.
     */
    private final AtomicInteger taskIdCounter;
    /**
     * Requests waiting to be written, in arrival order; an entry leaves when its writing starts
     * (realWriteData, or the poll in continueRequest), on timeout through removeTask, or on
     * completion.
     */
    private final LinkedBlockingQueue<Map.Entry<Integer, BleRequest>> sendQueue;
    /**
     * Requests whose writing has started, keyed by task id, each waiting for a reply, for write
     * completion, or for its timeout.
     */
    private final HashMap<Integer, BleRequest> pendingRequests;

    /**
     * The four callbacks are created once here and reused for every connection; the manager's
     * logging is enabled only in debug mode with a build type other than release.
     */
    public BleConnector(JsonParser2 jsonParser) {
        this.converter = jsonParser;
        taskIdCounter = new AtomicInteger(0);
        sendQueue = new LinkedBlockingQueue<>();
        pendingRequests = new HashMap<>();

        notifyCallback = createNotifyCallback();
        indicateCallback = createIndicateCallback();
        readCallback = createReadCallback();
        writeCallback = createWriteCallback();

        DeviceConnectManager.getInstance().enableLog(AppTools.isDebugMode() && !AppTools.getBuildType().equals("release"));
    }

    /**
     * Call requests always wait for a reply, so this overload delegates with needReply forced to
     * true.
     */
    public <T> Observable<T> requestCallWithObservable(ScanBleDevice scanBleDevice, String uri, Map headers, Map params, Class<T> responseType, boolean showError) {
        AppLog.debug("requestCallWithObservable bleDevice:{} uri:{} header:{} params:{} type:{} needReply:{} showError:{}", this.connectedDevice, uri, headers, params, responseType, showError);
        final boolean needReply = true;
        return requestCallWithObservable(scanBleDevice, uri, headers, params, responseType, needReply, showError);
    }

    /**
     * Sends a request with method "call" and maps the reply bytes to responseType through
     * ResponseToEntityFunc; work subscribes on the app thread pool, and results arrive on the
     * main-thread executor.
     */
    public Observable requestCallWithObservable(ScanBleDevice scanBleDevice, String uri, Map headers, Map params, Class responseType, boolean needReply, boolean showError) {
        AppLog.debug("requestCallWithObservable bleDevice:{} uri:{} header:{} params:{} type:{} needReply:{} showError:{}", this.connectedDevice, uri, headers, params, responseType, needReply, showError);
        return requestDeviceWithObservable(scanBleDevice, uri, "call", headers, params, needReply, showError).flatMap(new ResponseToEntityFunc(converter, responseType)).subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor())).observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    /**
     * Push requests default needReply to false, so, except under protocol version 0, the request
     * finishes as soon as its last packet is written (see realWriteData).
     */
    public Observable requestPushWithObservable(ScanBleDevice scanBleDevice, String uri, Map headers, Map params, Class responseType, boolean showError) {
        AppLog.debug("requestPushWithObservable bleDevice:{} uri:{} header:{} params:{} type:{} needReply:{} showError:{}", this.connectedDevice, uri, headers, params, responseType, showError);
        return requestPushWithObservable(scanBleDevice, uri, headers, params, responseType, false, showError);
    }

    /**
     * Same pipeline as the call variant, but the method sent to the codec is "push".
     */
    public Observable requestPushWithObservable(ScanBleDevice scanBleDevice, String uri, Map headers, Map params, Class responseType, boolean needReply, boolean showError) {
        AppLog.debug("requestPushWithObservable bleDevice:{} uri:{} header:{} params:{} type:{} needReply:{} showError:{}", this.connectedDevice, uri, headers, params, responseType, needReply, showError);
        return requestDeviceWithObservable(scanBleDevice, uri, "push", headers, params, needReply, showError).flatMap(new ResponseToEntityFunc(converter, responseType)).subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor())).observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    /**
     * Deferred: nothing is encoded or sent until subscription, and each subscription sends a fresh
     * request under a new task id.
     */
    private Observable requestDeviceWithObservable(ScanBleDevice scanBleDevice, String uri, String method, Map headers, Map params, boolean needReply, boolean showError) {
        AppLog.debug("requestDeviceWithObservable device:{} uri:{} header:{} body:{} needReply:{} showError:{}", scanBleDevice, uri, headers, params, needReply, showError);
        return Observable.create(emitter -> requestDevice(showError, uri, method, headers, params, scanBleDevice, needReply, emitter));
    }

    /**
     * Failures reported through originalCallback also reach the ExceptionEvent listener, while
     * exceptions thrown during encoding or queuing go straight to the emitter instead.
     */
    private void requestDevice(boolean showError, String uri, String method, Map headers, Map params, ScanBleDevice scanBleDevice, boolean needReply, ObservableEmitter emitter) {
        ByteArrayCallback originalCallback = new DeviceRequestCallback(this, emitter, showError, uri);
        try {
            if (codec == null) {
                originalCallback.onError(new NetworkException(new BleError(BleError.CODE_OTHER, "codec is not support!")));
                return;
            }
            // The id is taken before encoding because it is part of what the codec encodes; if a
            // later check fails, that id is simply never used again.
            int taskId = nextTaskId();
            List<byte[]> sendDatas = this.codec.encode(uri, method, taskId, headers, params);
            AppLog.debug("requestDeviceWithObservable sendData size:{}", sendDatas.size());
            AppLog.debug("requestDeviceWithObservable sendData size:{}", sendDatas.toString());
            if (sendDatas.isEmpty()) {
                originalCallback.onError(new NetworkException(new BleError(BleError.CODE_OTHER, "send data can't empty!")));
                return;
            }
            BleRequest request;
            // The protocol version decides how many packets go out. Versions 0 and 177 send only
            // the first packet, versions 1 and 4 send all of them, and any other version fails.
            // Version 0 also forces needReply and swaps the reply bytes through
            // DeprecatedRequestCallback. Example: three encoded packets under version 177 give a
            // request holding one packet.
            if (scanBleDevice.getProtocolVersion() == 0) {
               request = new BleEspRequest(taskId, sendDatas.subList(0, 1), new DeprecatedRequestCallback(this, originalCallback), true);
            }else if (scanBleDevice.getProtocolVersion() == 1) {
                request = new BleEspRequest(taskId, sendDatas, originalCallback, needReply);
            } else if (scanBleDevice.getProtocolVersion() == 177) {
                request = new BleEspRequest(taskId, sendDatas.subList(0, 1), originalCallback, needReply);
            } else if (scanBleDevice.getProtocolVersion() == 4) {
                request = new BleEspRequest(taskId, sendDatas, originalCallback, needReply);
            }else {
                request = null;
            }
            AppLog.debug("requestDeviceWithObservable request:{}", request);
            if (request == null) {
                originalCallback.onError(new NetworkException(new BleError(BleError.CODE_OTHER, "protocol version is not support!")));
                return;
            }
            realRequest(scanBleDevice, request);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Queueing is posted to the main handler, alongside the other posted queue steps. The timeout
     * timer starts at enqueue time, so time spent waiting behind other requests counts toward it.
     * The write starts immediately only when this entry is alone in the queue; otherwise the
     * finishing request's sendNextRequest picks it up later.
     */
    private void realRequest(ScanBleDevice scanBleDevice, BleRequest request) {
        AppLog.debug("realRequest device:{} request:{}", scanBleDevice, request);
        postRunnable(() -> {
            Map.Entry<Integer, BleRequest> entry = new AbstractMap.SimpleEntry<>(request.getTaskId(), request);
            sendQueue.add(entry);
            Runnable runnable = () -> handleResponseTimeout(scanBleDevice, new WeakReference<>(entry));
            request.setTimeoutRunnable(runnable);
            AppLog.debug("realRequest 设置超时:{}", request.getTimeout());
            postDelayedRunnable(runnable, request.getTimeout());
            if (sendQueue.size() == 1) {
                writeDeviceData(scanBleDevice, request);
            }
        });
    }

    /**
     * incrementAndGet makes the first id 1, and after Integer.MAX_VALUE the counter wraps to a
     * negative value.
     */
    private int nextTaskId() {
        return taskIdCounter.incrementAndGet();
    }

    private void writeDeviceData(ScanBleDevice scanBleDevice, BleRequest request) {
        AppLog.debug("write device realWriteBluetoothData device:{} request:{}", scanBleDevice, request);
        writeRequest(scanBleDevice, request);
    }

    /**
     * For a null device, an empty packet list or a negative start index, this only logs and starts
     * no write.
     */
    private void writeRequest(ScanBleDevice scanBleDevice, BleRequest request) {
        AppLog.debug("request:{} write bleDevice:{} size:{} number:{}", request, scanBleDevice, request.getBufferList().size(), request.getNumber());
        if (scanBleDevice == null || request.getBufferList().isEmpty() || request.getNumber() < 0) {
            AppLog.error("ScanBleDevice = null || request.getButterList() == null");
            return;
        }
        postRunnable(() -> realWrite(request, scanBleDevice));
    }

    /**
     * Writing begins at the packet index the request reports through getNumber().
     */
    private void realWrite(BleRequest request, ScanBleDevice scanBleDevice) {
        AppLog.debug("realWrite write request:{} realWrite bleDevice:{}", request, scanBleDevice.getDevice());
        realWriteData(scanBleDevice, request, request.getNumber());
    }

    /**
     * Writes one packet and schedules itself for the next one. The request is put into
     * pendingRequests before the write, so a reply that arrives early still finds it. Removing its
     * sendQueue entry marks it as in flight, so a later removeTask on timeout returns false.
     */
    private void realWriteData(ScanBleDevice scanBleDevice, BleRequest request, int currentNumber) {
        byte[] data = request.getPacket(currentNumber);
        pendingRequests.put(request.getTaskId(), request);
        for (Map.Entry<Integer, BleRequest> entry : sendQueue) {
            if (entry.getKey() == request.getTaskId()) {
                sendQueue.remove(entry);
                break;
            }
        }
        AppLog.debug("realWrite request:{} realWrite bleDevice:{} number:{} data:{} send size:{} recv size:{}", request, scanBleDevice.getDevice(), currentNumber, data, sendQueue.size(), pendingRequests.size());
        // Progress arrives as current and total; the code treats current equal to total as this
        // packet being fully written.
        DeviceConnectManager.getInstance().write(scanBleDevice.getDevice(), scanBleDevice.getServiceUuid().toString(), scanBleDevice.getWriteUuid().toString(), data,
                false, new WriteResultCallback() {
            @Override
            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                // Callbacks that arrive after the request has already finished, through a reply, a
                // timeout or completion, are ignored.
                if (request.isDone()) {
                    return;
                }
                int length = justWrite == null ? 0 : justWrite.length;
                AppLog.debug("onWriteSuccess current:{} total:{} length:{}", current, total, length);
                writeCallback.onWriteSuccess(current, total, justWrite);
                if (current == total) {
                    AppLog.debug("number:{} success", currentNumber);
                    // A null from getPacket for the next index ends the sequence. Example: with
                    // two packets and packetInterval 150, packet 1 is written 150 ms after packet
                    // 0 completes.
                    if (request.getPacket(currentNumber + 1) != null) {
                        AppLog.debug("分包 继续发送 next number:{}", currentNumber + 1);
                        postDelayedRunnable(() -> {
                            int nextNumber = currentNumber + 1;
                            AppLog.debug("realWrite 分包 继续发送 next number:{}", nextNumber);
                            realWriteData(scanBleDevice, request, nextNumber);
                            }, packetInterval);
                    } else {
                        // By now the sendQueue entry has normally been removed by realWriteData,
                        // so the lookup usually falls back to pendingRequests.
                        Map.Entry<Integer, BleRequest> selectEntry = null;
                        for (Map.Entry<Integer, BleRequest> entry : sendQueue) {
                            if (entry.getKey() == request.getTaskId()) {
                                selectEntry = entry;
                                break;
                            }
                        }
                        AppLog.debug("所有都发送完成 taskId:{} select:{}", request.getTaskId(), selectEntry);
                        BleRequest recvRequest = selectEntry == null ? null : selectEntry.getValue();
                        if (recvRequest == null) {
                            recvRequest = pendingRequests.get(request.getTaskId());
                        }
                        if (recvRequest != null && request.getTaskId() == recvRequest.getTaskId()) {
                            AppLog.info("request found taskId:{} needReply:{}", recvRequest.getTaskId(), recvRequest.isNeedReply());
                            // Devices whose project is ESP32 are completed on write even when a
                            // reply is expected; other devices complete here only when needReply
                            // is false. Completion waits one packetInterval and delivers an empty
                            // byte array, and completeRequest's return value keeps a request that
                            // was already finished from starting a second next request.
                            if (scanBleDevice.getProject().equals("ESP32")) {
                                postDelayedRunnable(() -> {
                                    if (completeRequest(request, true, null)) {
                                        sendNextRequest();
                                    }
                                }, packetInterval);
                            }else if (!recvRequest.isNeedReply()) {
                                postDelayedRunnable(() -> {
                                    if (completeRequest(request, true, null)) {
                                        sendNextRequest();
                                    }
                                }, packetInterval);
                            } else {
                                // With a reply expected, the request stays in pendingRequests
                                // until onBluetoothPacket or handleResponseTimeout finishes it.
                                AppLog.debug("等待响应/超时");
                            }
                        } else {
                            AppLog.info("request taskId:{} no found", request.getTaskId());
                        }
                    }
                }else {
                    AppLog.debug("发送中......");
                }
            }

            // While getRetryCount() is positive, the same packet is retried after 500 ms.
            // Otherwise the failure is published, the request fails with a NetworkException, and
            // the queue moves on. When no matching request is found, the queue still moves on, so
            // later requests are not left waiting.
            @Override
            public void onWriteFailure(BleError exception) {
                if (request.isDone()) {
                    return;
                }
                if (request.getRetryCount() <= 0) {
                    writeCallback.onWriteFailure(exception);
                    Map.Entry<Integer, BleRequest> selectEntry = null;
                    for (Map.Entry<Integer, BleRequest> entry : sendQueue) {
                        if (entry.getKey() == request.getTaskId()) {
                            selectEntry = entry;
                            break;
                        }
                    }
                    BleRequest sendRequest = selectEntry == null ? null : selectEntry.getValue();
                    AppLog.debug("发送失败 bleRequest:{} entry:{} sendRequests size:{}", sendRequest, selectEntry, sendQueue.size());
                    if (sendRequest == null) {
                        sendRequest = pendingRequests.get(request.getTaskId());
                    }
                    AppLog.debug("发送失败 bleRequest:{} entry:{} recvRequests size:{}", sendRequest, selectEntry, pendingRequests.size());
                    if (sendRequest != null && request.getTaskId() == sendRequest.getTaskId()) {
                        if (completeRequest(sendRequest, false, new NetworkException(exception))) {
                            sendNextRequest();
                        }
                    } else if (sendRequest == null || request.getTaskId() != sendRequest.getTaskId()) {
                        sendNextRequest();
                    }
                } else {
                    AppLog.debug("发送失败 重试");
                    postDelayedRunnable(() -> {
                        AppLog.debug("realWrite 发送失败 重试");
                        realWriteData(scanBleDevice, request, currentNumber);
                    }, 500);
                }
                // Runs after both branches, including every retried attempt; it only writes log
                // output.
                handleErrorCode(exception);
            }
        });
    }

    /**
     * Fired by the timer set in realRequest, and returns early when the weak reference has been
     * cleared or the request is already finished. removeTask returns true only if the request was
     * still waiting in sendQueue, meaning its writing never started; only in that case is
     * mtuLength stepped down by 10 (for example 517 to 507) before the queue moves on.
     */
    private void handleResponseTimeout(ScanBleDevice scanBleDevice, WeakReference<Map.Entry<Integer, BleRequest>> entryWeakReference) {
        final Map.Entry<Integer, BleRequest> entry = entryWeakReference.get();
        final BleRequest request = entry == null ? null : entry.getValue();
        AppLog.debug("onDataResponseTimeout request:{}", request);
        if (request == null || request.isDone()) {
            return;
        }
        boolean remove = removeTask(request.getTaskId());
        pendingRequests.remove(request.getTaskId());
        cancelTimeout(request);
        request.onTimeout();
        if (remove) {
            changeDefaultMtu(false, scanBleDevice);
        }
        sendNextRequest();
    }

    /**
     * Posting rather than calling directly lets the current callback return first and keeps the
     * queue step on the main handler.
     */
    private void sendNextRequest() {
        postRunnable(this::continueRequest);
    }

    /**
     * Takes the oldest waiting request and skips finished ones, one post at a time; the write goes
     * to connectedDevice as set by onConnected.
     */
    private void continueRequest() {
        AppLog.debug("continueRequest size:{}", sendQueue.size());
        final Map.Entry<Integer, BleRequest> entry = sendQueue.poll();
        if (entry == null) {
            AppLog.debug("continueRequest size = 0");
            return;
        }
        BleRequest bleRequest = entry.getValue();
        if (bleRequest == null || bleRequest.isDone()) {
            sendNextRequest();
            return;
        }
        AppLog.debug("continueRequest write device getTaskId:{} after size:{}", bleRequest.getTaskId(), sendQueue.size());
        writeRequest(connectedDevice, bleRequest);
    }

    /**
     * Shared finishing point for the write-completion and write-failure paths. It returns false
     * for a null request or one already done, so callers start the next request only once. A
     * success is delivered as an empty byte array, not as device data.
     */
    private boolean completeRequest(BleRequest request, final boolean result, final Throwable exception) {
        if (request == null || request.isDone()) {
            return false;
        }
        removeTask(request.getTaskId());
        pendingRequests.remove(request.getTaskId());
        cancelTimeout(request);
        if (result) {
            request.onResponse(new byte[0]);
        }else {
            request.onError(exception);
        }
        return true;
    }

    /**
     * Connect chain: GATT connect first, then MTU negotiation together with notify setup. Only
     * after both succeed is codec rebuilt and the device emitted; a subscriber that has already
     * gone skips the codec update.
     */
    public Observable<ScanBleDevice> connectDevice(ScanBleDevice scanBleDevice) {
        return connectDeviceWithObservable(scanBleDevice).flatMap(new Function<ScanBleDevice, ObservableSource>() {
            @Override
            public ObservableSource apply(ScanBleDevice device) {
                AppLog.debug("connectDevice apply:{}", device);
                return Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        AppLog.debug("setDeviceMtu subscribe:{}", device);
                        setDeviceMtu(device).subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onSuccess(Integer mtu) {
                                super.onSuccess(mtu);
                                AppLog.debug("setDeviceMtu isDisposed:{} onSuccess:{} mtu:{}", emitter.isDisposed(), device, mtu);
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                // Builds the codec from the MTU value reported when notify setup
                                // completed; requests can only be encoded after this point.
                                codec = PacketCodec.create(device, mtu, converter);
                                emitter.onNext(device);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(Throwable t) {
                                super.onFailed(t);
                                AppLog.error("setDeviceMtu isDisposed:{} onFailed:{}", emitter.isDisposed(), t);
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onError(t);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The connection starts on the io scheduler, and its result is observed on the main-thread
     * executor.
     */
    private Observable connectDeviceWithObservable(ScanBleDevice scanBleDevice) {
        return Observable.create(emitter -> connectInternal(scanBleDevice, emitter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    private void connectInternal(ScanBleDevice scanBleDevice, ObservableEmitter emitter) {
        // bluetoothGatt takes the manager's return value here; onConnected also assigns it from
        // the gatt passed to the callback.
        bluetoothGatt = connectGatt(scanBleDevice, wrapGattCallback(new GattConnectCallback(this, emitter, scanBleDevice)));
    }

    public void disconnect() {
        disconnectDevice(null);
    }

    /**
     * Drops every connection the manager holds, not just one device, and the parameter is only
     * logged. Clearing connectedDevice makes any later continueRequest write stop at the null
     * check in writeRequest.
     */
    private void disconnectDevice(ScanBleDevice data) {
        AppLog.debug("disconnect:{}", data);
        DeviceConnectManager.getInstance().disconnectAll();
        if (bluetoothGatt != null) {
            AppLog.debug("bluetoothGatt close");
            bluetoothGatt.close();
        }
        connectedDevice = null;
        bluetoothGatt = null;
    }

    /**
     * Returns false for a null device, and also when the manager throws.
     */
    public boolean isConnected(ScanBleDevice scanBleDevice) {
        try {
            return scanBleDevice != null ? DeviceConnectManager.getInstance().isConnected(scanBleDevice.getDevice()) : false;
        } catch (Exception e) {
            AppLog.exception(e);
            return false;
        }
    }

    /******************************************正常流程 start************************************************************/
    private MtuSetupCallback createSetMtuCallback(ScanBleDevice scanBleDevice, final MtuSetupCallback callback) {
        // Adds the setup that must follow an MTU change to the callback passed in. On a change it
        // adopts the device's packet interval when positive, then, on the main handler, switches
        // the write characteristic to no-response if it supports that, and enables notifications
        // after one packetInterval. After a further two packetIntervals it raises onGattReady and
        // reports onSetNotifyComplete. Example: with an interval of 150, notify is enabled 150 ms
        // after the post, and completion follows 300 ms later.
        return new MtuSetupCallback(scanBleDevice) {
            @Override
            public void onMtuChanged(ScanBleDevice data, int mtu) {
                super.onMtuChanged(data, mtu);
                callback.onMtuChanged(data, mtu);
                if (data.getIntervalBetweenTwoPackage() > 0) {
                    packetInterval = data.getIntervalBetweenTwoPackage();
                }
                AppLog.debug("设备连接初始化成功 mtu:{} intervalBetweenTwoPackage:{}", mtu, packetInterval);
                postRunnable(() -> {
                    if (bluetoothGatt != null) {
                        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(data.getServiceUuid());
                        if (bluetoothGattService != null) {
                            // In debug mode every service's characteristics and their property
                            // flags are written to the log.
                            if (AppTools.isDebugMode()) {
                                for (BluetoothGattService gattService : bluetoothGatt.getServices()) {
                                    AppLog.debug("service start UUID:{}", bluetoothGattService.getUuid());
                                    if (gattService != null) {
                                        for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                                            AppLog.debug("properties:{} characteristic UUID:{}", characteristic.getProperties(), characteristic.getUuid());
                                        }
                                    }
                                    AppLog.debug("service end UUID:{}", bluetoothGattService.getUuid());
                                }
                            }
                            BluetoothGattCharacteristic writeCharacteristic = bluetoothGattService.getCharacteristic(data.getWriteUuid());
                            // Tests the property bit mask; this overrides the WRITE_TYPE_DEFAULT
                            // that onConnected set.
                            if (writeCharacteristic != null && (writeCharacteristic.getProperties() &  BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                AppLog.debug("writeCharact:{} UUID:{} setWriteType WRITE_TYPE_NO_RESPONSE", writeCharacteristic, writeCharacteristic.getUuid());
                            }
                            AppLog.debug("设置notify");
                            BluetoothGattCharacteristic notifyCharacteristic = bluetoothGattService.getCharacteristic(data.getNotifyUuid());
                            AppLog.debug("notifyCharact:{}", notifyCharacteristic);
                            AppLog.debug("PROPERTY_READ:{}", BluetoothGattCharacteristic.PROPERTY_READ);
                            AppLog.debug("PROPERTY_WRITE:{}", BluetoothGattCharacteristic.PROPERTY_WRITE);
                            AppLog.debug("PROPERTY_INDICATE:{}", BluetoothGattCharacteristic.PROPERTY_INDICATE);
                            AppLog.debug("PROPERTY_NOTIFY:{}", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
                            // A missing notify characteristic, like a missing service below,
                            // reports onSetNotifyFailure, which SetMtuCallback turns into a
                            // BizException that setDeviceMtu does not retry.
                            if (notifyCharacteristic != null) { // 设置notify
                                AppLog.debug("notifyCharact:{} properties:{}", notifyCharacteristic, notifyCharacteristic.getProperties());
                                AppLog.debug("设置write");
                                postDelayedRunnable(() -> {
                                    enableNotify(scanBleDevice, notifyCharacteristic.getService().getUuid().toString(), notifyCharacteristic.getUuid().toString());
                                    AppLog.debug("设置notify成功");
                                    AppTools.getExecutors().getMainThreadExecutor().executeDelayed(() -> {
                                        AppLog.debug("onGattReady");
                                        ((BleGattEvent) ServiceLocator.get(BleGattEvent.class)).onGattReady(scanBleDevice);
                                        callback.onSetNotifyComplete(data, mtu);
                                    }, packetInterval * 2);
                                }, packetInterval);
                            } else {
                                AppLog.debug("设置失败 BluetoothGattCharacteristic = null");
                                callback.onSetNotifyFailure(data);
                            }
                        } else {
                            AppLog.debug("设置失败 service = null");
                            callback.onSetNotifyFailure(data);
                        }
                    }
                });
            }

            @Override
            public void onSetMTUFailure(ScanBleDevice data, BleError exception) {
                super.onSetMTUFailure(data, exception);
                AppLog.debug("onSetMTUFailure error:{}", exception);
                callback.onSetMTUFailure(data, exception);
                changeDefaultMtu(false, data);
                handleErrorCode(exception);
            }
       };
    }

    /**
     * Decorates the connection callback. onConnected stores the device and the gatt and adjusts
     * the link before forwarding, so setDeviceMtu, which runs after the forwarded event, already
     * sees bluetoothGatt set.
     */
    private GattConnectionCallback wrapGattCallback(GattConnectionCallback callback) {
        return new GattConnectionCallback() {
            @Override
            public void onStartConnect() {
                super.onStartConnect();
                callback.onStartConnect();
                ((BleGattEvent) ServiceLocator.get(BleGattEvent.class)).onStartConnect();
            }

            @Override
            public void onConnectFailure(ScanBleDevice device, BleError exception) {
                super.onConnectFailure(device, exception);
                callback.onConnectFailure(device, exception);
                handleErrorCode(exception);
            }

            @Override
            public void onConnected(ScanBleDevice data, BluetoothGatt gatt, int isDisConnectedByYourself) {
                super.onConnected(data, gatt, isDisConnectedByYourself);
                connectedDevice = data;
                bluetoothGatt = gatt;

                // Asks for the high-priority connection interval and resets the write
                // characteristic to acknowledged writes; createSetMtuCallback may later switch it
                // to no-response.
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                BluetoothGattService bluetoothGattService = gatt.getService(data.getServiceUuid());
                if (bluetoothGattService != null) {
                    BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(data.getWriteUuid());
                    if (characteristic != null) {
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    }
                }

                callback.onConnected(data, gatt, isDisConnectedByYourself);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, ScanBleDevice bleDevice, BluetoothGatt gatt, int code) {
                AppLog.debug("onDisConnected isActiveDisConnected:{} status:{} name:{} mac:{} rssi:{} key:{} scanRecord:{} timestampNanos:{} device:{} gatt:{}", isActiveDisConnected, code, bleDevice.getDevice().d(), bleDevice.getDevice().c(), bleDevice.getDevice().getRssi(), bleDevice.getDevice().b(), bleDevice.getDevice().getScanRecord(), bleDevice.getDevice().getTimestampNanos(), bleDevice.getDevice().a(), gatt);
                callback.onDisConnected(isActiveDisConnected, bleDevice, gatt, code);
            }
        };
    }

    // 基础设置
    private BluetoothGatt connectGatt(ScanBleDevice scanBleDevice, GattConnectionCallback callback) {
        // An existing connection to the same device is dropped before connecting again.
        AppLog.debug("connect:{}", scanBleDevice.getDevice().d());
        if (DeviceConnectManager.getInstance().isConnected(scanBleDevice.getDevice())) {
            AppLog.debug("{} is connected", scanBleDevice.getDevice().d());
            DeviceConnectManager.getInstance().disconnect(scanBleDevice.getDevice());
            AppLog.debug("{} disconnect", scanBleDevice.getDevice().d());
        }
        AppLog.debug("connect name:{}", scanBleDevice.getDevice().d());
        BluetoothGatt bluetoothGatt = DeviceConnectManager.getInstance().connect(scanBleDevice.getDevice(), callback);
        AppLog.debug("connect after name:{}", scanBleDevice.getDevice().d());
        return bluetoothGatt;
    }

    /**
     * changeDefaultMtu(true) picks the starting MTU before the first attempt. Each retry runs
     * setMtuAndCallback again with a smaller mtuLength, and retrying stops when the error is not a
     * NetworkException or mtuLength has reached the device minimum. Example: starting at 517, the
     * next attempt uses at most 507.
     */
    private Observable setDeviceMtu(ScanBleDevice bleDevice) {
        AppLog.debug("setDeviceMtu:{}", bleDevice);
        changeDefaultMtu(true, bleDevice);
        return Observable.create(emitter -> setMtuAndCallback(bleDevice, emitter))
                .retry(throwable -> shouldRetryMtu(bleDevice, throwable)).subscribeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
                .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    private void setMtuAndCallback(ScanBleDevice bleDevice, ObservableEmitter emitter) {
        setMtu(bleDevice, mtuLength, createSetMtuCallback(bleDevice, new SetMtuCallback(this, bleDevice, emitter)));
    }

    /**
     * mtuLength is tested before it is lowered. Example with a minimum of 23: at 30 it drops to 23
     * and retries once more; at 23 retrying stops.
     */
    private boolean shouldRetryMtu(ScanBleDevice bleDevice, Throwable throwable) {
        if (throwable instanceof NetworkException && mtuLength > bleDevice.getMinMtu()) {
            AppLog.debug("retry set mtu:{} throwable:{}", mtuLength, throwable);
            changeDefaultMtu(false, bleDevice);
            return true;
        } else {
            AppLog.debug("stop set mtu mtuLength:{} throwable:{}", mtuLength, throwable);
            return false;
        }
    }

    /**
     * On devices matched by isHighMtuDevice, the requested value must lie in 23..517 and the
     * manager must report the device as connected, otherwise the callback gets a failure.
     * Elsewhere the value goes straight to the manager, using mtuLength rather than the mtu
     * argument; setMtuAndCallback passes the same value for both.
     */
    private void setMtu(ScanBleDevice scanBleDevice, int mtu, MtuChangeCallback callback) {
        AppLog.debug("setMtu bleDevice:{} mtu:{}", scanBleDevice, mtuLength);
        if (isHighMtuDevice()) {
            if (callback != null) {
                if (mtu > 512 + 5) {
                    AppLog.error("requiredMtu should lower than 512 !");
                    callback.onSetMtuFailure(new BleError(BleError.CODE_OTHER, "requiredMtu should lower than 512 !"));
                    return;
                }
                if (mtu < 5 + 18) {
                    AppLog.error("requiredMtu should higher than 15 !");
                    callback.onSetMtuFailure( new BleError(BleError.CODE_OTHER, String.format(Locale.getDefault(), "requiredMtu should higher than %d !", 5 + 18)));
                    return;
                }
                final BluetoothGatt gatt = DeviceConnectManager.getInstance().isConnected(scanBleDevice.getDevice()) ? bluetoothGatt : null;
                if (gatt == null) {
                    callback.onSetMtuFailure(new BleError(BleError.CODE_OTHER, "This device is not connected!"));
                    return;
                }
                AppLog.debug("setMtu real bleDevice:{} mtuLength:{}", scanBleDevice, mtuLength);
                DeviceConnectManager.getInstance().setMtu(scanBleDevice.getDevice(), mtu, callback);
            } else {
                // On this path a null callback is reported, and no MTU request is made.
                ErrorReporter.report("BleMtuChangedCallback can not be Null!");
            }
        } else {
            AppLog.debug("setMtu real bleDevice:{} mtuLength:{}", scanBleDevice, mtuLength);
            DeviceConnectManager.getInstance().setMtu(scanBleDevice.getDevice(), mtuLength, callback);
        }
    }

    /**
     * Notifications carry the replies: every changed value is handed to onReceiveBluetoothData for
     * decoding.
     */
    private NotifyCallback createNotifyCallback() {
        return new NotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                AppLog.debug("onNotifyCharacteristicChanged 原始数据 data:{}", data);
                onReceiveBluetoothData(connectedDevice, data);
            }

            @Override
            public void onNotifyFailure(BleError exception) {
                AppLog.debug("onNotifySuccess code:{} description:{}", exception.getCode(), exception.getDescription());
                handleErrorCode(exception);
            }

            @Override
            public void onNotifySuccess() {
                AppLog.debug("onNotifySuccess");
            }
        };
    }

    /**
     * Republishes indicate events to the BleIndicateEvent listener from ServiceLocator; failures
     * are also passed to handleErrorCode.
     */
    private IndicateCallback createIndicateCallback() {
        return new IndicateCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                AppLog.debug("onIndicateCharacteristicChanged data:{}", data);
                ((BleIndicateEvent) ServiceLocator.get(BleIndicateEvent.class)).onCharacteristicChanged(data);
            }

            @Override
            public void onIndicateFailure(BleError exception) {
                AppLog.debug("onIndicateFailure code:{} description:{}", exception.getCode(), exception.getDescription());
                ((BleIndicateEvent) ServiceLocator.get(BleIndicateEvent.class)).onIndicateFailure(exception);
                handleErrorCode(exception);
            }

            @Override
            public void onIndicateSuccess() {
                AppLog.debug("onIndicateSuccess");
                ((BleIndicateEvent) ServiceLocator.get(BleIndicateEvent.class)).onIndicateSuccess();
            }
        };
    }

    /**
     * Republishes read results to the BleReadEvent listener; failures are also passed to
     * handleErrorCode.
     */
    private ReadCallback createReadCallback() {
        return new ReadCallback() {
            @Override
            public void onReadFailure(BleError exception) {
                AppLog.debug("onReadFailure code:{} description:{}", exception.getCode(), exception.getDescription());
                ((BleReadEvent) ServiceLocator.get(BleReadEvent.class)).onReadFailure(exception);
                handleErrorCode(exception);
            }

            @Override
            public void onReadSuccess(byte[] data) {
                AppLog.debug("onReadSuccess data:{}", data);
                ((BleReadEvent) ServiceLocator.get(BleReadEvent.class)).onReadSuccess(data);
            }
        };
    }

    /**
     * Receives the progress that each realWriteData write forwards, and republishes it as a
     * BleWriteEvent.
     */
    private WriteResultCallback createWriteCallback() {
        return new WriteResultCallback() {
            @Override
            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                AppLog.debug("onWriteSuccess current:{} total:{} justWrite:{}", current, total, justWrite);
                ((BleWriteEvent) ServiceLocator.get(BleWriteEvent.class)).onWriteSuccess( current, total, justWrite);
            }

            @Override
            public void onWriteFailure(BleError exception) {
                AppLog.debug("onWriteFailure code:{} description:{}", exception.getCode(), exception.getDescription());
                AppLog.debug("onWriteFailure exception{}", exception.toString());
                ((BleWriteEvent) ServiceLocator.get(BleWriteEvent.class)).onWriteFailure(exception);
                handleErrorCode(exception);
            }
        };
    }

    /**
     * Subscribes notifyCallback to the given characteristic; the manager reports success or
     * failure through that callback.
     */
    private void enableNotify(ScanBleDevice scanBleDevice, String uuidService, String uuidIndicate) {
        AppLog.debug("notify bleDevice:{} uuidService:{} uuidIndicate:{}", scanBleDevice, uuidService, uuidIndicate);
        DeviceConnectManager.getInstance().enableNotify(scanBleDevice.getDevice(), uuidService, uuidIndicate, notifyCallback);
    }
    /******************************************正常流程 end************************************************************/

    private void onReceiveBluetoothData(ScanBleDevice scanBleDevice, byte[] data) {
        // Data that arrives before connectDevice has built a codec is dropped. Only a non-null
        // decoded packet is announced through DeviceDataReceiveEvent and then matched to a request
        // on the main handler.
        AppLog.debug("onReceiveBluetoothData device:{} 接收 data:{} size:{}", scanBleDevice, data, data != null ? data.length : 0);
        if (codec != null) {
            final BluPacket packet = codec.decode(data);
            AppLog.debug("onReceiveBluetoothData 接收 data:{} packet:{}", data, packet);
            if (packet != null) {
                ((DeviceDataReceiveEvent) ServiceLocator.get(DeviceDataReceiveEvent.class)).onDeviceDataReceive(connectedDevice, packet.getData());
                postRunnable(() -> onBluetoothPacket(packet));
            }
        }
    }

    /**
     * The packet identifier is parsed back into a task id; a non-numeric or unknown id changes no
     * request. A matched request that is not yet finished receives the payload, loses its timer
     * and lets the next request start. codec.reset() runs for every packet, matched or not.
     */
    private void onBluetoothPacket(BluPacket packet) {
        BleRequest recvRequest;
        try {
            recvRequest = pendingRequests.remove(Integer.parseInt(packet.getIdentifier()));
        } catch (NumberFormatException e) {
            AppLog.error("蓝牙回包任务号无法解析:{}", packet.getIdentifier());
            recvRequest = null;
        }
        AppLog.debug("onReceiveBluetoothData 找到 taskId:{}", recvRequest != null ? recvRequest.getTaskId() : "");
        if (recvRequest != null) {
            if (!recvRequest.isDone()) {
                recvRequest.onResponse(packet.getData());
                cancelTimeout(recvRequest);
                sendNextRequest();
            }
        }
        codec.reset();
    }

    /**
     * Emits the bytes and then completes, so each request yields at most one value; showError is
     * not used here.
     */
    private void parseSuccessData(byte[] data, ObservableEmitter emitter, boolean showError) {
        AppLog.debug("parseSuccessData isDisposed:{} data:{}", emitter.isDisposed(), data);
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    /**
     * With isIncrement, high-MTU devices and beta builds alternate between minMtu + 1 and minMtu
     * on each connect (minimum 23 gives 24, then 23, then 24), and other builds start at the
     * device maximum. Without it, mtuLength drops by 10 but not below the minimum: 517 becomes
     * 507, and 30 becomes 23. A null device uses 23 as the minimum and 517 as the maximum.
     */
    private void changeDefaultMtu(boolean isIncrement, ScanBleDevice scanBleDevice) {
        int minMtu = 23;
        if (scanBleDevice != null) {
            minMtu = scanBleDevice.getMinMtu();
        }
        int maxMtu = resolveMaxMtu(scanBleDevice);
        if (isIncrement) {
            if (isHighMtuDevice()) {
                mtuLength = mtuLength == minMtu + 1 ? minMtu : minMtu + 1;
            } else if (AppTools.isBetaBuild()) {
                mtuLength = mtuLength == minMtu + 1 ? minMtu : minMtu + 1;
            } else {
                mtuLength = maxMtu;
            }
        }else {
            mtuLength = (mtuLength - 10 > minMtu ? mtuLength - 10 : minMtu);
        }
        AppLog.debug("changeDefaultMtu romInfo:{} manufacturer:{} mtuLength:{}", RomTools.getRomInfo(), Build.MANUFACTURER, mtuLength);
    }

    private int resolveMaxMtu(ScanBleDevice scanBleDevice) {
        if (scanBleDevice != null) {
            return scanBleDevice.getMaxMtu();
        }
        return 512 + 5;
    }

    /**
     * True only on API level 29 (Q) or later together with one of the ROMs that AppEnvironment
     * checks for.
     */
    private boolean isHighMtuDevice() {
        boolean isAtLeastQ = Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q;
        return isAtLeastQ && (AppEnvironment.isHuaweiRom() || AppEnvironment.isHonorRom());
    }

    /**
     * Logging only: in debug mode, codes 100, 101 and 102 each get their own labelled line and
     * other codes are printed plainly; request state never changes here.
     */
    private void handleErrorCode(BleError exception) {
        if (AppTools.isDebugMode()) {
            if (exception != null) {
                switch (exception.getCode()) {
                    case 100:
                        AppLog.debug("超时 {}", exception.toString());
                        break;
                    case 101:
                        AppLog.debug("连接异常 {}", exception.toString());
                        break;
                    case 102:
                        AppLog.debug("其他 {}", exception.toString());
                        break;
                    default:
                        AppLog.debug(exception.toString());
                        break;
                }
            }
        }
    }

    private void cancelRunnable(Runnable runnable) {
        AppLog.debug("cancel {}", runnable);
        if (runnable != null) {
            AppTools.getMainHandler().removeCallbacks(runnable);
        }
    }

    /**
     * The request holds its timer through a Reference, so a cleared reference means there is
     * nothing left to cancel. Removal goes through the main handler because postDelayedRunnable
     * scheduled the timer there.
     */
    private void cancelTimeout(BleRequest request) {
        final Reference<Runnable> runnableReference = request.getTimeoutReference();
        if (runnableReference != null) {
            final Runnable runnable = runnableReference.get();
            if (runnable != null) {
                cancelRunnable(runnable);
            }
        }
    }

    /**
     * True when the task was still waiting in sendQueue, which lets handleResponseTimeout tell a
     * request that never started writing from one in flight.
     */
    private boolean removeTask(int taskId) {
        return sendQueue.removeIf(entry -> entry.getKey() == taskId);
    }

    /**
     * Every post and delayed post goes to the main handler, which runs the queue steps one at a
     * time and lets cancelRunnable remove timers.
     */
    private void postRunnable(Runnable runnable) {
        if (runnable != null) {
            AppTools.getMainHandler().post(runnable);
        }
    }

    private void postDelayedRunnable(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            AppTools.getMainHandler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Used for protocol version 0: the reply payload is discarded and the codec's current bytes
     * are passed on instead, while errors pass through unchanged.
     */
    private static class DeprecatedRequestCallback implements ByteArrayCallback {
        private final ByteArrayCallback callback;
        private final BleConnector connector;

        public DeprecatedRequestCallback(BleConnector connector, ByteArrayCallback callback) {
            this.callback = callback;
            this.connector = connector;
        }
        @Override
        public void onData(byte[] data) {
            AppLog.debug("requestDeviceWithObservable BleDeprecatedRequest data:{}", data);
            callback.onData(connector.codec.getBytes());
        }

        @Override
        public void onError(Throwable throwable) {
            AppLog.debug("requestDeviceWithObservable BleDeprecatedRequest throwable:{}", throwable);
            callback.onError(throwable);
        }
    }

    /**
     * Links one request to its subscriber. Errors are dropped if the subscriber has gone;
     * otherwise they are emitted and then reported to the ExceptionEvent listener together with
     * the uri and the showError flag.
     */
    private static class DeviceRequestCallback implements ByteArrayCallback {
        private final ObservableEmitter emitter;
        private final boolean showError;
        private final String uri;
        private final BleConnector connector;

        public DeviceRequestCallback(BleConnector connector, ObservableEmitter emitter, boolean showError, String uri) {
            this.emitter = emitter;
            this.showError = showError;
            this.uri = uri;
            this.connector = connector;
        }

        @Override
        public void onData(byte[] data) {
            AppLog.debug("requestDeviceWithObservable data:{}", data);
            connector.parseSuccessData(data, emitter, showError);
        }

        @Override
        public void onError(Throwable throwable) {
            AppLog.debug("requestDeviceWithObservable isDisposed:{} throwable:{}", emitter.isDisposed(), throwable);
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(throwable);

            ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onBleException(uri, showError, throwable);
        }
    }

    /**
     * Turns reply bytes into the caller's type. byte[] passes through unchanged, and for String an
     * empty body or one not starting with '{' becomes plain text. Everything else is parsed as a
     * JSON object, and its "data" member, when present, is deserialised. Example:
     * {"data":{"id":1}} for an entity type deserialises {"id":1}.
     */
    private static class ResponseToEntityFunc implements Function<byte[], Observable> {
        private Type respType;
        private final JsonParser2 converter;

        public ResponseToEntityFunc(JsonParser2 jsonParser, Type type) {
            this.respType = type;
            this.converter = jsonParser;
        }

        @Override
        public Observable apply(byte[] bytes) {
            AppLog.debug("ResponseToEntityFunc apply type:{} bytes:{}", respType, bytes);
            if (respType.equals(byte[].class)) {
                return Observable.just(bytes);
            }else if (respType.equals(String.class) && (bytes.length == 0 || bytes.length > 0 && bytes[0] != '{')) {
                return Observable.just(new String(bytes));
            }else {
                // Decoded with the platform default charset, which is UTF-8 on Android; a body
                // that is not a JSON object, or that fails conversion, becomes an error on the
                // stream instead of a value.
                String result = new String(bytes);
                AppLog.debug("blu result ={}", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        // optString returns the member as text, turning a nested object into its
                        // JSON form for fromJson to read.
                        result = jsonObject.optString("data", result);
                    }
                    Object entity = converter.fromJson(result, respType);
                    AppLog.debug("blu recv entity:{}", entity);
                    // BaseEntity results keep the JSON text they were deserialised from.
                    if (entity instanceof BaseEntity) {
                        ((BaseEntity) entity).setSource(result);
                    }
                    return Observable.just(entity);
                } catch (Exception e) {
                    AppLog.exception(e);
                    return Observable.error(e);
                }
            }
        }
    }

    /**
     * Passes GATT connection events to the connect Observable. Success emits the device given at
     * construction, not the callback's argument, and completes; a failure or a disconnect becomes
     * a NetworkException, ignored once the emitter is disposed.
     */
    private static class GattConnectCallback extends GattConnectionCallback {
        private final ObservableEmitter emitter;
        private final ScanBleDevice device;
        private final BleConnector connector;
        public GattConnectCallback(BleConnector connector, ObservableEmitter emitter, ScanBleDevice device) {
            this.emitter = emitter;
            this.device = device;
            this.connector = connector;
        }

        @Override
        public void onConnectFailure(ScanBleDevice device, BleError exception) {
            if (!emitter.isDisposed()) {
                emitter.onError(new NetworkException(exception));
            }
        }

        @Override
        public void onConnected(ScanBleDevice data, BluetoothGatt gatt, int isDisConnectedByYourself) {
            if (!emitter.isDisposed()) {
                emitter.onNext(device);
                emitter.onComplete();
            }
        }

        @Override
        public void onDisConnected(final boolean isActiveDisConnected, ScanBleDevice bleDevice, BluetoothGatt gatt, int code) {
            if (!emitter.isDisposed()) {
                emitter.onError(new NetworkException(new BleError(BleError.CODE_OTHER, "Disconnected")));
            }
        }
    }

    /**
     * Passes MTU negotiation results to the Observable in setDeviceMtu. An MTU change alone emits
     * nothing; the MTU value is emitted only when notify setup completes. MTU failures become
     * NetworkException, which setDeviceMtu retries, while notify failures become a BizException
     * with a localised message, which it does not retry.
     */
    private static class SetMtuCallback extends MtuSetupCallback {
        private final ObservableEmitter emitter;
        private final BleConnector connector;
        public SetMtuCallback(BleConnector connector, ScanBleDevice data, ObservableEmitter emitter) {
            super(data);
            this.emitter = emitter;
            this.connector = connector;
        }

        @Override
        public void onMtuChanged(ScanBleDevice data, int mtu) {
            super.onMtuChanged(data, mtu);
            AppLog.debug("onMtuChanged device:{} mtu:{}", data, mtu);
        }

        @Override
        public void onSetMTUFailure(ScanBleDevice data, BleError exception) {
            super.onSetMTUFailure(data, exception);
            AppLog.debug("onSetMTUFailure exception:{}", emitter.isDisposed(), exception);
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(new NetworkException(exception));
        }

        @Override
        public void onSetNotifyComplete(ScanBleDevice data, int mtu) {
            super.onSetNotifyComplete(data, mtu);
            AppLog.debug("onSetNotifyComplete isDisposed:{}", emitter.isDisposed());
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(mtu);
            emitter.onComplete();
        }

        @Override
        public void onSetNotifyFailure(ScanBleDevice data) {
            super.onSetNotifyFailure(data);
            AppLog.debug("onSetNotifyFailure isDisposed:{}", emitter.isDisposed());
            if (emitter.isDisposed()) {
                return;
            }
            String msg = StringUtils2.getString(StringResourceIds.bleNotifyFailed);
            ApiErrorInfo errorInfo = new ApiErrorInfo();
            errorInfo.setMessage(msg);
            emitter.onError(new BizException(errorInfo));
        }
    }
}
