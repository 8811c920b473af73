/*
 * Sends JSON requests over one raw TCP socket and matches the replies back to their callbacks as
 * Rx streams. A request either connects first, through connectAsync on a pool thread whose receive
 * loop then reads the socket, or is written at once when the socket is open. Each frame is a
 * four-byte big-endian length counting the whole frame, then one version byte, then the JSON
 * message. Pending tasks sit in a SparseArray keyed by identifier, which this class only touches
 * from tasks posted to the main thread, where replies and disconnects resolve them. A per-request
 * timer on the main handler fails a callback that gets no reply within 15 seconds.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Timeout;
import io.reactivex.functions.Function;

import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.daltanor.common.entity.BaseEntity;
import com.daltanor.common.executor.net.exception.TimeoutException;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SocketRequestClient extends BaseHttpClient {
    /**
     * Last identifier handed out; enqueueRequest pre-increments it, so the first request gets 1.
     */
    public int requestId = 0;
    public final JsonParser2 paramEncoder;
    /**
     * Maps each request identifier to a WeakReference of its RequestTask; an entry whose task was
     * collected is skipped on reply or disconnect.
     */
    public final SparseArray pendingRequests;
    /**
     * Holds received bytes that do not yet form a whole frame; onMessageParse appends to it and
     * writes back any leftover after a frame.
     */
    public final ByteArrayOutputStream receiveBuffer;
    public final boolean needEncrypt = true;
    /**
     * Written as the fifth byte of every outgoing frame.
     */
    public byte protocolVersion = 1;

    /**
     * Weak reference to the current socket; if it reads null, requestWithConnect treats the link
     * as down and connects again.
     */
    public WeakReference socketRef;
    public BufferedSink sink;
    public BufferedSource source;
    public final ClientConfig config;
    /**
     * Set on the first connect and reused afterwards, so once it is set, later ip and port
     * arguments are ignored.
     */
    public InetSocketAddress remoteAddress;

    public SocketRequestClient(ClientConfig config, JsonParser2 JsonParser2) {
        this.config = config;
        this.paramEncoder = JsonParser2;
        pendingRequests = new SparseArray();
        receiveBuffer = new ByteArrayOutputStream();
    }

    private void postToMainThread(final Runnable runnable) {
        if (runnable != null) {
            AppTools.getMainHandler().post(runnable);
        }
    }

    private void postToMainThreadDelayed(final Runnable runnable, long delayMillis) {
        if (runnable != null) {
            AppTools.getMainHandler().postDelayed(runnable, delayMillis);
        }
    }

    private void removeMainCallbacks(final Runnable runnable) {
        if (runnable != null) {
            AppTools.getMainHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Keys on the task's own id, so a later enqueueRequest that increments requestId before this
     * posted call runs does not change the key.
     */
    public final void putPendingTask(RequestTask requestTask) {
        pendingRequests.put(requestTask.getId(), new WeakReference<>(requestTask));
    }

    public final void cancelRunnable(Runnable timeoutRunnable) {
        removeMainCallbacks(timeoutRunnable);
    }

    /**
     * Builds a cold Observable: nothing connects or sends until subscription, which runs on the
     * serial executor. Results arrive on the main thread, and the stream fails if no value comes
     * within 15 seconds. A null or empty meta map sends an empty body.
     */
    public Observable requestWithObservable(final String ip,
                                         final int port,
                                         final String uri,
                                         final Map meta,
                                         final boolean needEncrypt,
                                         final boolean showError) {
        Logger.debug("requestWithObservable ip:{} port:{} uri:{} header:{} params:{} needEncrypt:{}" +
                " showError:{}", ip, port, uri, meta, needEncrypt, showError);
        final Map realMeta = meta != null ? meta : new HashMap();
        final String realBody = realMeta.isEmpty() ? "" : paramEncoder.toJson(realMeta);
        Logger.info(realBody);

        return Observable.create(emitter -> {
                    requestWithConnect(ip, port, uri, realBody, emitter);
                })
                .timeout(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.from(AppTools.getExecutors().getSerialExecutor()))
                .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    @Override
    public Observable getWithObservable(String url, Map header,
                                     Map params, Class clazz, boolean needEncrypt, boolean showError) {
        Logger.debug("getWithObservable uri:{} header:{} params:{} needEncrypt:{} showError:{}", url,
                header, params, needEncrypt, showError);
        // The target comes from the header's ip and port entries. A null header gives an empty
        // host and port 0, and a non-numeric port makes Integer.parseInt throw here, before any
        // Observable is built.
        final String ip = header != null ? (String) header.get("ip") : "";
        final String port = header != null ? (String) header.get("port") : "";
        // ResultMapper turns the raw reply string into an object of clazz.
        return requestWithObservable(ip, StringUtils2.isEmpty(port) ? 0 : Integer.parseInt(port), url, params,
                needEncrypt, showError)
                .flatMap(new ResultMapper(paramEncoder, clazz));
    }

    @Override
    public Observable postWithObservable(final String url,
                                      final Map header,
                                      final Map params,
                                      final Class clazz,
                                      final boolean needEncrypt,
                                      final boolean showError) {
        Logger.debug("postWithObservable uri:{} header:{} params:{} needEncrypt:{} showError:{}", url,
                header, params, needEncrypt, showError);
        final String ip = header != null ? (String) header.get("ip") : "";
        final String port = header != null ? (String) header.get("port") : "";

        // Follows the same path as getWithObservable; the socket protocol has no verb, only the
        // uri.
        return requestWithObservable(ip, StringUtils2.isEmpty(port) ? 0 : Integer.parseInt(port), url,
                params, needEncrypt, showError)
                .flatMap(new ResultMapper(paramEncoder, clazz));
    }

    public final void requestWithConnect(String ip, int port, String uri, final String message,
                                    final ObservableEmitter emitter) {
        Socket socket = socketRef != null ? (Socket) socketRef.get() : null;
        boolean connected = socket != null &&
                !socket.isClosed() &&
                socket.isConnected();
        Logger.debug("connected:{}", connected);
        // With no live socket, the request rides on ConnectListener, which sends it after
        // connecting. Otherwise it is written at once and answered through ResponseListener.
        if (!connected) {
            final InetSocketAddress address = remoteAddress != null ? remoteAddress :
                    new InetSocketAddress(ip, port);
            remoteAddress = address;
            connectAsync(remoteAddress.getHostName(), remoteAddress.getPort(), new ConnectListener(this, uri,
                    message, emitter));
        } else {
            enqueueRequest(uri, message, new ResponseListener(this, uri, message, emitter));
        }
    }


    public static void sendRequest(SocketRequestClient client, String uri, String body, ResponseCallback callback) {
        client.enqueueRequest(uri, body, callback);
    }

    public final void enqueueRequest(String uri, String body, ResponseCallback categoryCallback) {
        // The pre-increment gives each message a fresh identifier; for example, the third request
        // goes out with identifier 3. The same id keys the pending entry and the reply lookup.
        String message = buildMessageJson(uri, ++requestId, body);
        final RequestTask task = new RequestTask(requestId, message, categoryCallback);
        Logger.debug("send taskId:{} message:{}", requestId, message);
        // The pending entry is added on the main thread, where replies are also looked up, while
        // the write itself happens on the calling thread.
        postToMainThread(() -> putPendingTask(task));
        writeTask(task);
    }

    /**
     * Builds {uri, identifier, data}. With encryption on and a non-empty body, data is the
     * ciphertext field of Encoder's JSON output; otherwise it is the raw body, or {} when the body
     * is empty. On any exception, the partly filled object is still returned.
     */
    public final String buildMessageJson(String method, int taskId, String body) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("uri", method);
            jsonObject.addProperty("identifier", String.valueOf(taskId));
            if (needEncrypt && !StringUtils2.isEmpty(body)) {
                String encryptBody = Encoder.encrypt(body);
                Logger.debug("encryptData:{}", encryptBody);
                JSONObject encryptJson = new JSONObject(encryptBody);
                encryptBody = encryptJson.optString("ciphertext", "");
                Logger.debug("encryptData:{}", encryptBody);
                jsonObject.addProperty("data", encryptBody);
                // Debug builds decrypt the ciphertext again only to log the source text.
                if (AppTools.isDebugMode()) {
                    String version = encryptJson.optString("cipherversion");
                    Logger.debug("source:{}", Encoder.decrypt(version, encryptBody));
                }
            } else {
                jsonObject.addProperty("data", StringUtils2.isEmpty(body) ? "{}" : body);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return jsonObject.toString();
    }

    public final void writeTask(RequestTask task) {
        Logger.debug("send request:{}", task);
        try {
            if (sink != null) {
                byte[] bytes = task.getMessage().getBytes();
                Logger.debug("write source:{} message byte:{} length:{}", task.getMessage(), bytes,
                        bytes.length);
                // The frame length counts the four length bytes and the version byte. For example,
                // a 20-byte message is sent with length 25, then the version, then the 20 bytes.
                int messageLength = 5 + bytes.length;
                Logger.debug("write encrypt:{} length:{} version:{} data size:{}", needEncrypt,
                        messageLength, protocolVersion, bytes.length);
                // A 15-second write deadline makes a stalled write throw, which reaches the catch
                // and fails the callback.
                final Timeout timeout = sink.timeout();
                timeout.clearDeadline();
                timeout.deadline(15, TimeUnit.SECONDS);
                sink.write(EndianUtils.intToBigEndianBytes(messageLength));
                sink.writeByte(protocolVersion);
                sink.write(bytes);
                sink.flush();
                Logger.debug("write end");
                // The timer holds the callback only weakly; if the callback has been collected,
                // the timer does nothing.
                WeakReference<ResponseCallback> ref = new WeakReference(task.getCallback());
                task.setTimeoutRunnable(() -> {
                    if (ref != null) {
                        ResponseCallback callback = ref.get();
                        Logger.debug("response timeout:{}", callback);
                        if (callback != null) {
                            ApiErrorInfo errorInfo = new ApiErrorInfo();
                            errorInfo.setCode(0);
                            errorInfo.setMessage(Utils.getContext().getString(StringResourceIds.request_timeout));
                            callback.onError(new TimeoutException(errorInfo));
                        }
                    }
                });
                // Fires 15 seconds after the write unless a reply or disconnect cancels it through
                // cancelRunnable. It fails the callback but leaves the pending entry in place.
                postToMainThreadDelayed(task.getTimeoutRunnable(), 15000L);
                return;
            }
            // A null sink means realConnect has not yet opened a socket, so the callback fails at
            // once with a SocketException.
            Logger.debug("socket disconnect");
            task.getCallback().onError(new SocketException("socket disconnect"));
        } catch (Exception e) {
            Logger.exception(e);
            task.getCallback().onError(e);
        }
    }

    public final void connectAsync(String ip, int port, final ConnectCallback callback) {
        Logger.debug("realConnect ip:{} port:{}", ip, port);
        // Connecting runs on the pool, so the blocking socket constructor and the receive loop
        // that follows stay off the caller's thread.
        AppTools.getExecutors().getThreadPoolExecutor().execute(() -> realConnect(ip, port, callback));
    }

    /**
     * Closes any previous socket, then opens a new one and replaces socketRef, sink and source
     * together. The same thread then reports onConnected and stays in receiveLoop until that loop
     * ends. A connect failure goes to callback.onError.
     */
    public final void realConnect(String ip, int port, final ConnectCallback callback) {
        try {
            Logger.debug("realConnect ip:{} port:{}", ip, port);
            if (socketRef != null) {
                Socket socket = (Socket) socketRef.get();
                if (socket != null) {
                    socket.close();
                }
            }
            Socket socket = new Socket(ip, port);
            socketRef = new WeakReference<>(socket);
            sink = Okio.buffer(Okio.sink(socket));
            source = Okio.buffer(Okio.source(socket));
            Logger.debug("realConnect connected ip:{} port:{}", ip, port);
            if (callback != null) {
                callback.onConnected();
            }
            onConnected2();
            receiveLoop(socket, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            Logger.error("connect error:{}", e);
        }
    }

    public final void onConnected2() {
        Logger.debug("onConnected");
    }

    public final void receiveLoop(final Socket socket, ConnectCallback callback) {
        Logger.debug("receive socket:{} callback:{}", socket, callback);
        try {
            // Bytes left over from an earlier connection are discarded before reading starts.
            receiveBuffer.reset();
            while (!socket.isClosed() && socket.isConnected()) {
                final Timeout timeout = source.timeout();
                timeout.clearDeadline();
                Logger.debug("receive start");
                // Each read may wait up to 15 seconds. A silent socket then throws, which goes to
                // callback.onError instead of the disconnect path.
                timeout.deadline(15, TimeUnit.SECONDS);
                final Buffer buf = new Buffer();
                // Reads at most 1024 bytes into a fresh buffer per pass; Okio returns -1 at end of
                // stream, which ends the loop.
                final long count = source.read(buf, 1024L);
                Logger.debug("receive count:{} buf:{}", count, buf);
                if (count <= 0) {
                    break;
                }
                // Parsing is handed to the serial executor. The fresh Buffer made on each pass
                // means each queued task owns its own bytes.
                AppTools.getExecutors().getSerialExecutor().execute(() -> onDataChunk(buf, count));
            }
            Logger.debug("receive end");
            socket.close();
            Logger.debug("close end");
            // Only an orderly end of stream reaches notifyDisconnected; exceptions skip it.
            notifyDisconnected();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            Logger.error("receive message error:{}", e);
        }
    }

    public final void notifyDisconnected() {
        postToMainThread(this::onDisconnected);
    }

    /**
     * Runs on the main thread. It cancels each live task's timer and fails its callback with a
     * TimeoutException, then empties the map, including entries whose task was collected.
     */
    public final void onDisconnected() {
        Logger.debug("onDisConnected request size:{}", pendingRequests.size());
        if (pendingRequests.size() > 0) {
            for (int index = 0; index < pendingRequests.size(); ++index) {
                int taskId = pendingRequests.keyAt(index);
                WeakReference<RequestTask> weak = (WeakReference<RequestTask>) pendingRequests.get(taskId);
                if (weak != null) {
                    RequestTask task = weak.get();
                    if (task != null) {
                        cancelRunnable(task.getTimeoutRunnable());
                        ApiErrorInfo errorInfo = new ApiErrorInfo();
                        errorInfo.setCode(0);
                        errorInfo.setMessage(Utils.getContext().getString(StringResourceIds.request_timeout));
                        task.getCallback().onError(new TimeoutException(errorInfo));
                    }
                }
            }
            pendingRequests.clear();
        }
    }

    public final void onDataChunk(Buffer buf, long count) {
        // readByteArray drains the whole buffer, which holds exactly the count bytes from a single
        // read.
        onMessageParse(buf.readByteArray(), (int) count);
    }

    /**
     * Appends the chunk to receiveBuffer and, once a whole frame is present, removes that frame,
     * decodes its JSON and dispatches it; an incomplete frame stays buffered for the next chunk.
     * For example, with 30 bytes buffered and a length field of 25, bytes 5 to 24 are decoded and
     * the last 5 bytes are kept.
     */
    public final void onMessageParse(byte[] buffer, int count) {
        Logger.debug("onMessageParse buf:{} count:{}", buffer, count);
        boolean consumed = false;
        try {
            receiveBuffer.write(buffer, 0, count);
            if (receiveBuffer.size() > 0) {
                byte[] receiveData = receiveBuffer.toByteArray();
                Logger.debug("pkg:{} length:{}", receiveData, receiveData.length);
                // At least five bytes are needed before the length and version can be read; fewer
                // bytes are left to wait.
                if (receiveData.length > 4) {
                    byte[] header = java.util.Arrays.copyOfRange(receiveData, 0, 4);
                    final int messageLength = EndianUtils.bytesToIntBigEndian(header);
                    byte version = receiveData[4];
                    Logger.debug("buffer:{} length:{} version:{}", header, messageLength, version);
                    final int messageHeadSize = 5;
                    if (messageLength > 0) {
                        // messageLength includes the 5-byte header, so the payload is bytes 5 to
                        // messageLength. Each further complete frame in the leftover is then
                        // handled in turn.
                        if (receiveData.length >= messageLength) {
                            Logger.debug("version:{} data length:{}", version, messageLength - messageHeadSize);
                            // The buffer is reset before the leftover is written back, so
                            // afterwards it holds only what follows this frame.
                            receiveBuffer.reset();
                            consumed = true;
                            Logger.debug("package length:{} receive length:{}", messageLength, receiveData.length);
                            if (receiveData.length > messageLength) {
                                Logger.debug("package write length:{} receive length:{}", messageLength, receiveData.length);
                                receiveBuffer.write(receiveData, messageLength, receiveData.length - messageLength);
                            }
                            byte[] data = java.util.Arrays.copyOfRange(receiveData, 5, messageLength);
                            Logger.debug("data:{}", data);
                            if (AppTools.isDebugMode()) {
                                Logger.debug("data:{}", new String(data));
                            }
                            final String dataStr = new String(data);
                            Logger.debug("recv message:{}", dataStr);
                            JSONObject jsonObject = new JSONObject(dataStr);
                            // A missing identifier becomes 0. A non-numeric one makes
                            // Integer.parseInt throw, and the frame is dropped after logging.
                            int identifier = Integer.parseInt(jsonObject.optString("identifier", "0"));
                            String uri = jsonObject.optString("uri", "");
                            String body = jsonObject.optString("data", "");
                            dispatchMessage(identifier, uri, body);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        // This check sits after the try, so a frame that failed to decode still lets the frames
        // behind it be tried.
        if (consumed) {
            onMessageParse(new byte[0], 0);
        }
    }

    public final void dispatchMessage(final int taskId, final String uri, final String message) {
        // Passes the match to the main thread, where pendingRequests is read and written.
        postToMainThread(() -> onMessageReceived(taskId, uri, message));
    }

    /**
     * Cancels the task's timer and decrypts the body when encryption is on and the body has at
     * least two characters; an empty decrypt result becomes {}. The result then goes to onSuccess.
     * The entry is removed even when the task is gone or the id is unknown.
     */
    public final void onMessageReceived(int taskId, String uri, String message) {
        Logger.debug("onMessageReceive taskId:{} uri:{} message:{}", taskId, uri, message);
        WeakReference<RequestTask> weak = (WeakReference<RequestTask>) pendingRequests.get(taskId);
        if (weak != null) {
            RequestTask task = weak.get();
            if (task != null) {
                cancelRunnable(task.getTimeoutRunnable());
                if (needEncrypt && StringUtils2.length(message) >= 2) {
                    try {
                        // The cipher version comes from encrypting the class name and reading
                        // cipherversion from that output. If decryption throws, the
                        // still-encrypted message is passed to onSuccess.
                        String version = Encoder.encrypt(getClass().getName());
                        JSONObject jsonObject = new JSONObject(version);
                        version = jsonObject.optString("cipherversion");
                        message = Encoder.decrypt(version, message);
                        if (StringUtils2.isEmpty(message)) {
                            message = "{}";
                        }
                    } catch (Exception e) {
                        Logger.error("{}", e);
                    }
                }
                Logger.debug("result:{}", message);
                task.getCallback().onSuccess(message);
            }
        }
        pendingRequests.remove(taskId);
    }

    /**
     * Connection outcome for connectAsync; onError can still arrive after onConnected if the
     * receive loop fails.
     */
    public interface ConnectCallback {
        void onConnected();

        void onError(Throwable throwable);
    }

    /**
     * Rx mapper from a raw reply string to one parsed object of resultType, or to an error
     * Observable when parsing fails.
     */
    public static class ResultMapper implements Function {
        public Type resultType;
        public final JsonParser2 paramEncoder;

        public ResultMapper(JsonParser2 JsonParser2, Type type) {
            this.resultType = type;
            paramEncoder = JsonParser2;
        }

        public Observable parse(String s) {
            Logger.debug("result = {} size:{}", s, s.length());
            try {
                // An empty reply parses as {}. When a data key exists, its string value is
                // converted; otherwise the whole object is. For example, {"data":{"a":1}} converts
                // {"a":1}, which is then kept as the source of a BaseEntity result.
                JSONObject jsonObject = new JSONObject(StringUtils2.isEmpty(s) ? "{}" : s);
                Logger.debug("result = ## {} ##", jsonObject);
                String json;
                if (jsonObject.has("data")) {
                    json = jsonObject.optString("data", s);
                } else {
                    json = jsonObject.toString();
                }
                Logger.debug("json = {} type:{}", json, resultType);
                Object result = paramEncoder.fromJson(json, resultType);
                Logger.debug("recv :{}", result);
                if (result instanceof BaseEntity) {
                    ((BaseEntity) result).setSource(json);
                }
                return Observable.just(result);
            } catch (Exception e) {
                Logger.exception(e);
                return Observable.error(e);
            }
        }

        @Override
        public Object apply(Object o) {
            return parse((String) o);
        }
    }
}
