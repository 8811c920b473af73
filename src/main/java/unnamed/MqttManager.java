/*
 * Sends the app's API requests over an MQTT connection and receives server pushes on that same
 * connection. Login, app-start and home-page events lead to onRealLogin. It gets a broker list
 * from the cached JSON or from a fetch, can refresh the account's MQTT credentials, and then
 * connects to the first broker in the list. A request is wrapped in a MessageEntity with a random
 * identifier and stored in pendingRequests under that identifier. It is then published on the up
 * topic with a timeout on the main handler, and it completes when a reply with action 3 and the
 * same identifier arrives. The Paho connect-complete and connection-lost callbacks post their flag
 * updates to the main handler. A non-null kickedToken blocks reconnecting until the logged-in
 * token differs from it.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;

import com.daltanor.common.account.Account;
import com.daltanor.common.account.AccountManager;
import com.daltanor.common.account.AuthInfo;
import com.daltanor.common.entity.BaseEntity;
import com.daltanor.common.entity.IpAddressEntity;
import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.entity.PayloadEntity;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.event.HomePageShowEvent;
import com.daltanor.common.event.PushMessageEvent;
import com.daltanor.common.event.PushMessageJsonEvent;
import com.daltanor.common.event.account.AccountLoginEvent;
import com.daltanor.common.event.account.AccountLogoutEvent;
import com.daltanor.common.executor.net.exception.TimeoutException;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.NetworkUtils;
import com.daltanor.lib.utils.Utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttTraceHandler;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MqttManager extends BaseHttpClient implements MqttCallbackExtended, MqttTraceHandler, AccountLoginEvent, AccountLogoutEvent, HomePageShowEvent {


    /**
     * Maps a payload identifier string to its PendingRequest. sendRequest adds the entry, and a
     * reply, a timeout or a failed publish removes it.
     */
    public final Map pendingRequests;
    /**
     * Read by failPendingRequest to turn a failed publish token's message id back into a request
     * identifier. Entries are removed on a publish failure, on any arriving message and on a
     * timeout.
     */
    public final SparseArray pendingMessageIds;
    /**
     * Down topics to subscribe after connecting. They are added before a connect attempt, cleared
     * by disconnect, and checked by isCurrentSessionCompatible.
     */
    public final Set subscribedTopics;
    public final ClientConfig requestFactory;
    /**
     * Builds the payload headers and signs the uri in buildPayloadAndPublish.
     */
    public final IpTracker ipTracker;
    /**
     * Null when no client exists. connectInternal replaces it after closing the old one, and
     * disconnect sets it to null before closing.
     */
    public MqttAndroidClient mqttClient = null;
    /**
     * The last non-empty broker list parsed. parseServiceList returns this same list object even
     * when new input yields no entries.
     */
    public LinkedList serverList = new LinkedList();
    /**
     * Url of the last connect attempt, read only by log statements.
     */
    public String serverUri = "";
    /**
     * Lets onRealLogin start a broker or credential fetch: onRealLogin sets it false before
     * fetching. It is set back to true on fetch failures, on an empty list, on logout, on a user
     * change and on a refresh, so a later login can try again.
     */
    public boolean firstRequest = true;
    /**
     * Options of the current client. disconnect turns off automatic reconnect here so the closed
     * client does not come back.
     */
    public MqttConnectOptions connectOptions = null;
    /**
     * True once a subscribe succeeds. publishMessage sends only while the client is connected and
     * this flag is set.
     */
    public boolean ready = false;
    public boolean hasConnected = false;
    /**
     * True from the start of connectInternal until the connect completes, fails or is reset. It
     * stops a second attempt from starting at the same time.
     */
    public boolean connecting = false;
    /**
     * Uid seen by the last onAccountLogin. It is set to -1 on logout so the next login counts as a
     * user change.
     */
    public long lastUid = -1;
    // Auth token of the session the server kicked; null while no session is kicked.
    public volatile String kickedToken = null;
    /**
     * elapsedRealtime of the last refresh that passed the 30-second cooldown in
     * refreshMqttInfoAndReconnect.
     */
    public long lastRefreshTime = 0;
    /**
     * Source of MQTT message ids. sendRequest uses incrementAndGet, so its first id is 1; call
     * acknowledgements use getAndIncrement.
     */
    public final AtomicInteger messageIdGenerator;
    /**
     * Listener for every publish; on failure it fails the matching pending request on the main
     * thread.
     */
    public final IMqttActionListener publishListener;
    /**
     * Only logs the outcome of the first ping.
     */
    public final IMqttActionListener pingListener;
    /**
     * Listener for every subscribe. Success sets ready; failure clears ready and asks for a
     * refresh that disconnects first.
     */
    public final IMqttActionListener subscribeListener;
    /**
     * Turns request bodies into JSON and, through ResponseHandler, turns result strings into the
     * requested type.
     */
    public final JsonParser2 jsonParser;

    /**
     * Creates the maps, sets and listeners, then registers this instance with ServiceLocator. In
     * debug mode it also logs endian conversions of the value 100, and their results are used for
     * nothing else.
     */
    public MqttManager(ClientConfig clientConfig, JsonParser2 jsonParser2) {
        Logger.debug("MqttExecutor start");
        requestFactory = clientConfig;
        subscribedTopics = new HashSet();
        pendingRequests = new HashMap();
        pendingMessageIds = new SparseArray();
        ipTracker = new IpTracker();
        messageIdGenerator = new AtomicInteger(0);
        jsonParser = jsonParser2;
        publishListener = new IMqttActionListener() {
            // The request is failed only if all of these hold: the token's id maps to a non-empty
            // identifier, that identifier still has a request, and the request's timeout runnable
            // is still referenced. The id entry is removed in every case.
            public final void failPendingRequest(IMqttToken iMqttToken, Throwable th) {
                PendingRequest request;
                String str = (String) pendingMessageIds.get(iMqttToken.getMessageId());
                if (!StringUtils2.isEmpty(str) && (request = (PendingRequest) pendingRequests.get(str)) != null && request.getTimeoutRunnable() != null && request.getTimeoutRunnable().get() != null) {
                    request.onError(new Exception(th != null ? th.getMessage() : "unknow"));
                    // Removing the timeout callback keeps onResponseTimeout from reporting a
                    // second error for a request that already failed.
                    cancelCallback((Runnable) request.getTimeoutRunnable().get());
                    pendingRequests.remove(str);
                }
                pendingMessageIds.remove(iMqttToken.getMessageId());
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable th) {
                Logger.error("publishMessage failure {}:发送失败 asyncActionToken:{} exception:{}", serverUri, iMqttToken, th != null ? th.getMessage() : "unknow");
                if (iMqttToken != null) {
                    // Runs on the main thread, where sendRequest and handleMessage also change
                    // pendingRequests.
                    postToMainThread(() -> failPendingRequest(iMqttToken, th));
                    logTokenDetails("publishMessage", iMqttToken);
                }
            }

            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Logger.debug("publishMessage success {}:发送成功 asyncActionToken:{}", serverUri, iMqttToken);
                if (iMqttToken != null) {
                    logTokenDetails("publishMessage", iMqttToken);
                }
            }
        };
        pingListener = new IMqttActionListener() {
            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable th) {
                Logger.error("publishMessage failure {}:首次发送Ping失败 asyncActionToken:{} exception:{}", serverUri, iMqttToken, th != null ? th.getMessage() : "unknow");
            }

            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Logger.debug("publishMessage success {}:首次发送Ping成功 asyncActionToken:{}", serverUri, iMqttToken);
            }
        };
        subscribeListener = new IMqttActionListener() {
            public final void sendFirstPing(IMqttToken iMqttToken) {
                try {
                    Logger.debug("首次发送Ping");
                    // The service client has no ping call of its own; its keep-alive pings.
                    pingListener.onSuccess(iMqttToken);
                } catch (RuntimeException e) {
                    Logger.exception(e);
                }
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable th) {
                Logger.error("subscribe failure 订阅失败 asyncActionToken:{} exception:{}", iMqttToken, th);
                ready = false;
                logTokenDetails("subscribe", iMqttToken);
                // The true flag makes the refresh close the client before logging in again, unless
                // the 30-second cooldown skips it.
                refreshMqttInfoAsync("subscribe_failure", true);
            }

            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Logger.debug("subscribe success 订阅成功 asyncActionToken:{}", iMqttToken);
                if (iMqttToken.getClient() instanceof MqttAndroidClient) {
                    AppTools.getExecutors().getThreadPoolExecutor().execute(() -> sendFirstPing(iMqttToken));
                }
                // ready is set only here, not on connect, so requests are not sent until the
                // broker has confirmed a subscription.
                ready = true;
                logTokenDetails("subscribe", iMqttToken);
            }
        };
        ServiceLocator.register(this);
        if (AppTools.isDebugMode()) {
            Logger.debug("MqttExecutor isLittleEndian:{}", EndianUtils.isNativeLittleEndian());
            byte[] bigEndianBytes = EndianUtils.intToBigEndianBytes(100);
            byte[] littleEndianBytes = EndianUtils.intToLittleEndianBytes(100);
            Logger.debug("MqttExecutor value:{} intToBigEndianByteArray result:{}", 100, EndianUtils.intToBigEndianArray(100));
            Logger.debug("MqttExecutor value:{} intToBigEndianBytes result:{}", 100, EndianUtils.intToBigEndianBytes(100));
            Logger.debug("MqttExecutor value:{} intToLittleEndianByteArray result:{}", 100, EndianUtils.intToLittleEndianArray(100));
            Logger.debug("MqttExecutor value:{} intToLittleEndianBytes result:{}", 100, EndianUtils.intToLittleEndianBytes(100));
            Logger.debug("MqttExecutor value:{} intToBigEndianBytes result:{}", 100, EndianUtils.bytesToIntBigEndian(bigEndianBytes));
            Logger.debug("MqttExecutor value:{} intToBigEndianByteArray result:{}", 100, EndianUtils.bytesToIntBigEndianManual(bigEndianBytes));
            Logger.debug("MqttExecutor value:{} intToLittleEndianBytes result:{}", 100, EndianUtils.bytesToIntLittleEndian(littleEndianBytes));
            Logger.debug("MqttExecutor value:{} intToLittleEndianByteArray result:{}", 100, EndianUtils.bytesToIntLittleEndianManual(littleEndianBytes));
        }
        Logger.debug("MqttExecutor end");
    }

    /**
     * Asks for the broker list, or uses the JSON cached under app_last_ips (an empty string if
     * none) when that request errors. The string is parsed through createObservable into
     * IpAddressEntity items. An empty result or a failure sets firstRequest so a later login
     * retries. With z true the credentials are refreshed before connecting; otherwise the parsed
     * list is connected to directly.
     */
    public final void fetchMqttBrokers(final MqttInfoRequest mqttInfoRequest, final boolean z) {
        mqttInfoRequest.requestBrokers().onErrorResumeNext(

                        observer -> {
                            // An empty cached string makes parseServiceList return the current
                            // serverList unchanged, which may itself be empty.
                            observer.onNext(CacheManager.global().getString("app_last_ips", ""));
                            observer.onComplete();
                        })
                .flatMap(value -> createObservable((String) value))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailed(Throwable th) {
                        super.onFailed(th);
                        firstRequest = true;
                    }

                    public void onSuccess(List list) {
                        super.onSuccess(list);
                        Logger.debug("loadMqttBrokers size:{} refreshMqttInfo:{}", list.size(), z);
                        // An empty list cannot be connected to, so firstRequest is reopened for
                        // the next login.
                        if (list.isEmpty()) {
                            firstRequest = true;
                        } else if (z) {
                            requestMqttInfoAndConnectAsync(mqttInfoRequest, list, false);
                        } else {
                            realConnect(list);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        onSuccess((List) obj);
                    }
                });
    }

    /**
     * Needs a refresh when any required credential field is missing, or when mqtt_compat_flag is
     * unset for this user; handleAuthInfo sets that flag after a successful fetch. Example:
     * complete credentials with the flag still false gives true.
     */
    public final boolean needRefreshMqttInfo(AuthInfo authInfo) {
        boolean compatFlag = CacheManager.user().getBoolean("mqtt_compat_flag", false);
        boolean hasValidInfo = hasValidInfo(authInfo);
        boolean z = !hasValidInfo || !compatFlag;
        Logger.debug("needRefreshMqttInfo needRefresh:{} compatFlag:{} hasValidMqttInfo:{}", z, compatFlag, hasValidInfo);
        return z;
    }


    /**
     * Logs out of MQTT on app exit when the switch is on, which disconnects the client.
     */
    public void onAppExit(Application application) {
        Logger.debug("onAppExit:{}", application);
        if (MqttSwitch.isEnabled()) {
            postToMainThread(this::onAccountLogout);
        }
    }

    /**
     * Starts the login flow at app init only on SDK levels below 26. onFirstPageFirstCreate and
     * onHomePageShow start it on every version.
     */
    public void onAppInit(Application application) {
        Logger.debug("onAppInit:{}", application);
        if (MqttSwitch.isEnabled() && AccountManager.isLogin() && Build.VERSION.SDK_INT < 26) {
            postToMainThread(this::onAccountLogin);
        }
    }

    /**
     * Decides the next connection step, and only while the app is in the foreground. With no
     * cached broker JSON it fetches brokers once. With cached JSON on a first request it parses
     * the JSON and refreshes the credentials, allowing a fall back to cached credentials. When not
     * connected and not connecting it connects with the cached list. When connected but not ready
     * it subscribes again.
     */
    public final void onRealLogin() {
        if (isSessionKicked()) {
            Logger.debug("onRealLogin skipped kicked session");
            return;
        }
        AuthInfo authInfo = AccountManager.getAccount().getAuthInfo();
        boolean needRefreshMqttInfo = needRefreshMqttInfo(authInfo);
        // A mismatch means an earlier connection exists but the client id differs or the down
        // topic is not in subscribedTopics. That old connection is closed before any new step.
        boolean z2 = hasConnected && !isCurrentSessionCompatible(authInfo);
        boolean isClientConnected = isClientConnected();
        Logger.debug("onRealLogin firstRequest:{} isAppForeground:{} hasConnected:{} needRefreshMqttInfo:{} sessionMismatch:{} clientId:{} topic:{}", firstRequest, ActivityStack.isAppForeground(), hasConnected, needRefreshMqttInfo, z2, authInfo != null ? authInfo.getClientId() : "", authInfo != null ? authInfo.getMqDownTopic() : "");
        if (ActivityStack.isAppForeground()) {
            if (z2) {
                disconnect();
            }
            // Reads the broker JSON from the Analytics store, which parseServiceList writes along
            // with CacheManager.
            String str = (String) Analytics.getInstance().get("app_last_ips", "");
            Logger.debug("ip list data:{} hasConnected:{}", str, Boolean.valueOf(hasConnected));
            MqttInfoRequest mqttInfoRequest = new MqttInfoRequest();
            if (StringUtils2.isEmpty(str)) {
                if (firstRequest) {
                    firstRequest = false;
                    fetchMqttBrokers(mqttInfoRequest, true);
                }
            } else if (firstRequest) {
                firstRequest = false;
                // Bad JSON, a missing field or a failed DNS lookup in parseServiceList falls back
                // to fetching the broker list.
                try {
                    requestMqttInfoAndConnectAsync(mqttInfoRequest, parseServiceList(str), true);
                } catch (Exception e) {
                    Logger.exception(e);
                    fetchMqttBrokers(mqttInfoRequest, true);
                }
            } else if (needRefreshMqttInfo) {
                if (firstRequest) {
                    firstRequest = false;
                    try {
                        requestMqttInfoAndConnectAsync(mqttInfoRequest, parseServiceList(str), false);
                    } catch (Exception e2) {
                        Logger.exception(e2);
                        fetchMqttBrokers(mqttInfoRequest, true);
                    }
                }
            } else if (!isClientConnected) {
                // The check on connecting avoids posting a second connect while one is still in
                // progress.
                if (!connecting) {
                    postToMainThread(() -> fetchIpsAndConnect(str));
                }
            } else if (!ready) {
                // The topic is added again because disconnect may have cleared subscribedTopics
                // while the client stayed connected.
                if (!StringUtils2.isEmpty(authInfo.getMqDownTopic())) {
                    subscribedTopics.add(authInfo.getMqDownTopic());
                }
                subscribeToTopic();
            }
        }
    }

    /**
     * Called when a request's delay runs out. If the weak reference is cleared nothing happens.
     * Otherwise the request gets a TimeoutException with code 0 and the generic failure text, and
     * both of its map entries are removed.
     */
    public final void onResponseTimeout(WeakReference weakReference) {
        PendingRequest pendingRequest = (PendingRequest) weakReference.get();
        Logger.debug("onResponseTimeout:{}", pendingRequest);
        if (pendingRequest != null) {
            Logger.debug("onResponseTimeout 请求超时 id:{} timeout:{} message:{}", pendingRequest.getMessageId(), pendingRequest.getTimeout(), pendingRequest.getMessage());
            ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
            apiErrorInfo.setCode(0);
            apiErrorInfo.setMessage(Utils.getApp().getString(StringResourceIds.requestFailed));
            pendingRequest.onError(new TimeoutException(apiErrorInfo));
            pendingRequests.remove(pendingRequest.getMessage().getIdentifier());
            pendingMessageIds.remove(pendingRequest.getMessageId());
        }
    }

    /**
     * Stores the current auth token, with null stored as an empty string so the field is non-null
     * only while a session is kicked. It then logs out, and isSessionKicked compares later tokens
     * against this one.
     */
    public void onSessionKicked() {
        String authToken = AccountManager.getAccount().getAuthInfo().getAuthToken();
        kickedToken = authToken == null ? "" : authToken;
        Logger.debug("onSessionKicked");
        onAccountLogout();
    }

    /**
     * Expects an object with a list array whose items hold an ip and a ports object with ssl, tcp,
     * ws and wss. A missing port becomes 0, and a missing ip or ports throws JSONException. The
     * raw string is cached in both stores before parsing, so a later parse failure still leaves it
     * cached.
     */
    public final List parseServiceList(String str) throws JSONException, java.net.UnknownHostException {
        Logger.debug("parseServiceList data:{}", str);
        LinkedList linkedList = new LinkedList();
        if (!StringUtils2.isEmpty(str)) {
            Analytics.getInstance().put("app_last_ips", str);
            CacheManager.global().putString("app_last_ips", str);
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("list");
            if (optJSONArray != null) {
                Logger.debug("parseServiceList address source list size:{}", optJSONArray.length());
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    String string = jSONObject.getString("ip");
                    JSONObject jSONObject2 = jSONObject.getJSONObject("ports");
                    int optInt = jSONObject2.optInt("ssl");
                    int optInt2 = jSONObject2.optInt("tcp");
                    int optInt3 = jSONObject2.optInt("ws");
                    int optInt4 = jSONObject2.optInt("wss");
                    // When getDomain returns the host unchanged it is used as one entry. Otherwise
                    // it goes through the OkHttp DNS resolver, giving one entry per address with
                    // the same ports; a host that resolves to two addresses gives two entries.
                    String domain = NetworkUtils.getDomain(string);
                    Logger.debug("parseServiceList address host:{} domain:{}", string, domain);
                    if (StringUtils2.contentEquals(domain, string)) {
                        IpAddressEntity ipAddressEntity = new IpAddressEntity();
                        ipAddressEntity.setIp(domain);
                        ipAddressEntity.setTcpPort(optInt2);
                        ipAddressEntity.setSslPort(optInt);
                        ipAddressEntity.setWsPort(optInt3);
                        ipAddressEntity.setWssPort(optInt4);
                        linkedList.add(ipAddressEntity);
                    } else {
                        for (java.net.InetAddress address : AppTools.getNetworkHolder().getClient().getOkHttpClient().dns().lookup(string)) {
                            Logger.debug("parseServiceList address host:{} ip:{}", string, address);
                            IpAddressEntity ipAddressEntity2 = new IpAddressEntity();
                            ipAddressEntity2.setIp(address.getHostAddress());
                            ipAddressEntity2.setTcpPort(optInt2);
                            ipAddressEntity2.setSslPort(optInt);
                            ipAddressEntity2.setWsPort(optInt3);
                            ipAddressEntity2.setWssPort(optInt4);
                            linkedList.add(ipAddressEntity2);
                        }
                    }
                }
                Logger.debug("parseServiceList address destination list size:{}", linkedList.size());
            }
            // An empty result leaves the previous serverList in place rather than clearing it.
            if (!linkedList.isEmpty()) {
                serverList.clear();
                serverList.addAll(linkedList);
            }
        }
        return serverList;
    }

    /**
     * Turns a reply message into one emitter outcome. An empty body gives a BizException with code
     * 0. Status 200 emits the data object as a string, or an empty string if there is none, and
     * then completes. Status 299 errors with the error object's code and message. Any other status
     * errors with that status as the code. Every error is also reported to ExceptionEvent with the
     * payload uri and the z2 show-error flag.
     */
    public final void parseSuccessData(MessageEntity messageEntity, ObservableEmitter emitter, boolean z, boolean z2) {
        String str;
        Logger.debug("parseSuccessData:{} showError:{}", messageEntity, Boolean.valueOf(z2));
        if (messageEntity.getPayload().getBody() == null || messageEntity.getPayload().getBody().length <= 0) {
            Logger.debug("error body null");
            Throwable createBizException = createBizException(0, Utils.getApp().getString(StringResourceIds.requestFailed));
            emitter.onError(createBizException);
            ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(messageEntity.getPayload().getUri(), z2, createBizException);
            return;
        }
        byte[] body = messageEntity.getPayload().getBody();
        if (z) {
            try {
                // If the cipher configuration is not valid JSON, the body is read as plain text
                // instead.
                str = Encoder.decrypt(new JSONObject(Encoder.cipherConfig()).optString("cipherversion"), Md5Util.encode(body));
            } catch (JSONException e) {
                Logger.exception(e);
                str = new String(body);
            }
        } else {
            str = new String(body);
        }
        Logger.debug("body:{}", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("status", 0);
            String optString = jSONObject.optString("info", "");
            Logger.debug("status:{}", Integer.valueOf(optInt));
            if (200 == optInt) {
                JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
                Logger.debug("success:");
                Logger.json(jSONObject);
                if (optJSONObject2 != null) {
                    emitter.onNext(optJSONObject2.toString());
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();
                return;
            }
            if (299 == optInt) {
                JSONObject optJSONObject = jSONObject.optJSONObject("error");
                Logger.debug("error:");
                Logger.json(jSONObject);
                Throwable createBizException2 = optJSONObject != null ? createBizException(optJSONObject.optInt("code"), optJSONObject.optString("message")) : createBizException(0, Utils.getApp().getString(StringResourceIds.requestFailed));
                emitter.onError(createBizException2);
                ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(messageEntity.getPayload().getUri(), z2, createBizException2);
                return;
            }
            Logger.debug("error status:{} info:{}", Integer.valueOf(optInt), optString);
            ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
            apiErrorInfo.setCode(optInt);
            // The server's info text is shown only in debug mode and only when non-empty; other
            // cases get the generic failure string.
            if (StringUtils2.isEmpty(optString) || !AppTools.isDebugMode()) {
                apiErrorInfo.setMessage(Utils.getApp().getString(StringResourceIds.requestFailed));
            } else {
                apiErrorInfo.setMessage(optString);
            }
            BizException bizException = new BizException(apiErrorInfo);
            emitter.onError(bizException);
            ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(messageEntity.getPayload().getUri(), z2, bizException);
        } catch (JSONException e2) {
            Logger.exception(e2);
            emitter.onError(e2);
            ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(messageEntity.getPayload().getUri(), z2, e2);
        }
    }

    /**
     * Moves the send to the main thread so pendingRequests and the timeout are handled there.
     */
    public final void publishRequest(String str, PendingRequest request) {
        Logger.debug("publishMessage topic:{} request:{}", str, request);
        postToMainThread(() -> sendRequest(request, str));
    }

    /**
     * Connects only if no attempt is running and the client is not already connected, using the
     * account's current client id.
     */
    public final void realConnect(List list) {
        Logger.debug("realConnect size:{} hasConnected:{} connecting:{} clientConnected:{}", list.size(), hasConnected,  connecting, isClientConnected());
        if (!connecting && !isClientConnected()) {
            connectToServers(list, AccountManager.getAccount().getAuthInfo().getClientId());
        }
    }

    public final void refreshMqttInfoAsync(String str, boolean z) {
        postToMainThread(() -> refreshMqttInfoAndReconnect(str, z));
    }

    /**
     * Fetches fresh MQTT credentials and then connects to list. An empty list only reopens
     * firstRequest. On a failed fetch with z true and complete cached credentials, it connects
     * with the cached ones; otherwise it reopens firstRequest.
     */
    public final void requestMqttInfoAndConnectAsync(final MqttInfoRequest mqttInfoRequest, final List list, final boolean z) {
        Logger.debug("requestMqttInfoAndConnect size:{}", list.size());
        if (list.isEmpty()) {
            firstRequest = true;
        } else {
            mqttInfoRequest.requestMqttInfo().subscribe(new BaseObserver() {
                // The account keeps its own auth secret, token and old token; the other fields
                // come from the fetched info before the account is saved and the compat flag is
                // set.
                public void handleAuthInfo(AuthInfo authInfo) {
                    super.onSuccess(authInfo);
                    Logger.debug("mqtt authInfo:{}", authInfo);
                    Account account = AccountManager.getAccount();
                    AuthInfo authInfo2 = account.getAuthInfo();
                    authInfo.setAuthSecret(authInfo2.getAuthSecret());
                    authInfo.setAuthToken(authInfo2.getAuthToken());
                    authInfo.setOldToken(authInfo2.getOldToken());
                    account.setAuthInfo(authInfo);
                    AccountManager.update(account);
                    CacheManager.user().putBoolean("mqtt_compat_flag", true);
                    realConnect(list);
                }

                @Override
                public void onFailed(Throwable th) {
                    super.onFailed(th);
                    if (z && hasValidInfo(AccountManager.getAccount().getAuthInfo())) {
                        Logger.warn("requestMqttInfoAndConnect fallback to cached mqtt info error:{}", th);
                        realConnect(list);
                        return;
                    }
                    firstRequest = true;
                }

                @Override
                public void onSuccess(Object obj) {
                    handleAuthInfo((AuthInfo) obj);
                }
            });
        }
    }

    @Override
    public Observable getWithObservable(String str, Map map, Map map2, Class type, boolean z, boolean z2) {
        Logger.debug("getWithObservable uri:{} header:{} body:{} needEncrypt:{} type:{} showError:{}", str, map, map2, type, Boolean.valueOf(z), Boolean.valueOf(z2));
        return requestWithObservable(AccountManager.getAccount().getAuthInfo().getMqUpTopic(), str, 30, map, map2, type, true, z, z2);
    }

    @Override
    public Observable postWithObservable(String str, Map map, Map map2, Class type, boolean z, boolean z2) {
        Logger.debug("postWithObservable uri:{} header:{} body:{} needEncrypt:{} type:{} showError:{}", str, map, map2, type, Boolean.valueOf(z), Boolean.valueOf(z2));
        return requestWithObservable(AccountManager.getAccount().getAuthInfo().getMqUpTopic(), str, 30, map, map2, type, true, z, z2);
    }

    /**
     * Resets all connection flags and subscribed topics, and turns off automatic reconnect on the
     * old options. The field is set to null before closing so other code sees no client.
     * Disconnect and close are in separate try blocks, so a failed disconnect still closes the
     * client and unregisters it.
     */
    public final void disconnect() {
        connecting = false;
        hasConnected = false;
        ready = false;
        Logger.debug("disconnect login:{} mqttAndroidClient:{}", AccountManager.isLogin(), mqttClient);
        Set set = subscribedTopics;
        if (set != null) {
            set.clear();
        }
        MqttConnectOptions mqttConnectOptions = connectOptions;
        if (mqttConnectOptions != null) {
            mqttConnectOptions.setAutomaticReconnect(false);
        }
        MqttAndroidClient mqttAndroidClient = mqttClient;
        mqttClient = null;
        if (mqttAndroidClient != null) {
            try {
                if (mqttAndroidClient.isConnected()) {
                    mqttAndroidClient.disconnect();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                mqttAndroidClient.close();
                mqttAndroidClient.unregisterResources();
            } catch (Exception e2) {
                Logger.exception(e2);
            }
        }
    }

    @Override
    public void connectComplete(boolean z, String str) {
        if (isSessionKicked()) {
            Logger.debug("connectComplete ignored kicked session reconnect:{}", Boolean.valueOf(z));
            disconnectNow();
            return;
        }
        postToMainThread(() -> markConnected());
        Logger.debug("connect Complete {}:连接建立 reconnect:{} serverURI:{}", serverUri, Boolean.valueOf(z), str);
        if (z) {
            Logger.debug("Reconnected to: {} Complete", str);
            subscribeToTopic();
            return;
        }
        Logger.debug("Connected to: {} Complete", str);
    }

    @Override
    public void connectionLost(Throwable th) {
        // The flag reset is posted to the main thread. With automatic reconnect on, Paho may later
        // call connectComplete with reconnect true.
        postToMainThread(() -> markDisconnected());
        Logger.debug("connection lost {}:连接断开 cause:{} message:{}", serverUri, th, th != null ? th.getMessage() : "");
    }

    /**
     * Used with doOnError, so it only reports the error to ExceptionEvent; the error still reaches
     * the subscriber.
     */
    public final Consumer createErrorHandler(final String str, final boolean z) {
        return throwable -> {
            Logger.error("errorAction url:{} showError:{} throwable:{}", str, Boolean.valueOf(z), throwable);
            ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(str, z, (Throwable) throwable);
        };
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Logger.debug("delivery complete {}:发送完成 token:{}", serverUri, iMqttDeliveryToken);
        if (AppTools.isDebugMode()) {
            try {
                Logger.debug("message id:{}", iMqttDeliveryToken.getMessage().getId());
                Logger.debug("message qos:{}", iMqttDeliveryToken.getMessage().getQos());
                Logger.debug("message payload:{}", new String(iMqttDeliveryToken.getMessage().getPayload()));
            } catch (MqttException e) {
                Logger.exception(e);
            }
        }
    }


    /**
     * Valid only when the info exists and client id, username, password and down topic are all
     * non-empty.
     */
    public final boolean hasValidInfo(AuthInfo authInfo) {
        return authInfo != null && !StringUtils2.isEmpty(authInfo.getClientId()) && !StringUtils2.isEmpty(authInfo.getMqUsername()) && !StringUtils2.isEmpty(authInfo.getMqPassword()) && !StringUtils2.isEmpty(authInfo.getMqDownTopic());
    }

    /**
     * Any exception from the client counts as not connected.
     */
    public final boolean isClientConnected() {
        try {
            return mqttClient != null && mqttClient.isConnected();
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        }
    }

    public boolean isReadyToPublish() {
        return isClientConnected() && ready;
    }

    /**
     * False without complete credentials or without a client. Otherwise true only when the client
     * id matches and the down topic is among the subscribed topics.
     */
    public final boolean isCurrentSessionCompatible(AuthInfo authInfo) {
        if (!hasValidInfo(authInfo) || mqttClient == null) {
            return false;
        }
        boolean clientMatched = StringUtils2.contentEquals(mqttClient.getClientId(), authInfo.getClientId());
        boolean contains = subscribedTopics.contains(authInfo.getMqDownTopic());
        Logger.debug("isCurrentSessionCompatible clientMatched:{} topicMatched:{} currentClientId:{} expectedClientId:{} expectedTopic:{}", clientMatched, contains, mqttClient.getClientId(), authInfo.getClientId(), authInfo.getMqDownTopic());
        return clientMatched && contains;
    }

    /**
     * False when nothing is kicked, and true when logged out. True while the current token (null
     * read as empty) equals the kicked one. A login with a different token clears the mark and
     * returns false. Example: kicked with token A, then a login with token B clears the mark.
     */
    public final boolean isSessionKicked() {
        String str = kickedToken;
        if (str == null) {
            return false;
        }
        if (!AccountManager.isLogin()) {
            return true;
        }
        String authToken = AccountManager.getAccount().getAuthInfo().getAuthToken();
        if (str.equals(authToken == null ? "" : authToken)) {
            return true;
        }
        kickedToken = null;
        return false;
    }


    /**
     * Starts a connect only when the session is not kicked, no attempt is running, the client is
     * not connected and the app is in the foreground.
     */
    public final void connectInternal(IpAddressEntity ipAddressEntity, String str) {
        if (!isSessionKicked() && !connecting && !isClientConnected() && ActivityStack.isAppForeground()) {
            connecting = true;
            ready = false;
            if (!StringUtils2.isEmpty(AccountManager.getAccount().getAuthInfo().getMqDownTopic())) {
                subscribedTopics.add(AccountManager.getAccount().getAuthInfo().getMqDownTopic());
            }
            try {
                // Uses ssl only when sslPort is above 0, the options hold an MqttSslSocketFactory
                // and envType is not 2; otherwise it uses tcp with tcpPort. Example: ssl 8883 and
                // tcp 1883 with a failed certificate load gives tcp on port 1883.
                boolean z = ipAddressEntity.getSslPort() > 0;
                connectOptions = createMqttConnectOptions(z);
                String ip = ipAddressEntity.getIp();
                String url = (!z || !(connectOptions.getSocketFactory() instanceof MqttSslSocketFactory) || ipAddressEntity.getSslPort() <= 0 || ApiConfig.envType() == 2) ? StringUtils2.format("tcp://%s:%d", ip, ipAddressEntity.getTcpPort()) : StringUtils2.format("ssl://%s:%d", ip, ipAddressEntity.getSslPort());
                Logger.debug("connect url:{}", url);
                serverUri = url;
                // The previous client is closed and unregistered before being replaced, so its
                // callbacks stop reaching this instance.
                if (mqttClient != null) {
                    mqttClient.close();
                    mqttClient.unregisterResources();
                }
                mqttClient = createMqttAndroidClient(url, str);
                IMqttActionListener connectListener = new ConnectListener(this, url);
                // The connect call runs on the executor, off the main thread.
                AppTools.getExecutors().getThreadPoolExecutor().execute(() -> connectClient(url, connectListener));
            } catch (Exception e) {
                // Resetting connecting lets a later login try again after a failed setup.
                connecting = false;
                hasConnected = false;
                Logger.exception(e);
            }
        }
    }

    /**
     * Runs on the executor. If the session is kicked or the client is gone, connecting is reset on
     * the main thread. In the background it does not connect.
     */
    public final void connectClient(String str, IMqttActionListener iMqttActionListener) {
        if (isSessionKicked() || mqttClient == null) {
            postToMainThread(() -> resetConnecting());
        } else if (ActivityStack.isAppForeground()) {
            try {
                Logger.debug("connect {}:开始建立连接", str);
                mqttClient.connect(connectOptions, Utils.getApp(), iMqttActionListener);
            } catch (Exception e) {
                // A connect call that throws resets connecting and hasConnected so a later attempt
                // can start.
                postToMainThread(() -> resetConnectingAndPending());
                Logger.exception(e);
            }
        }
    }

    @Override
    public void messageArrived(String str, MqttMessage mqttMessage) {
        Logger.debug("messageArrived 接收 server:{} topic:{} message:{}", serverUri, str, mqttMessage);
        Logger.debug("id:{} qos:{}", mqttMessage.getId(), mqttMessage.getQos());
        postToMainThread(() -> handleMessage(mqttMessage));
    }

    public final void markConnected() {
        connecting = false;
        hasConnected = true;
    }

    public final void markDisconnected() {
        connecting = false;
        hasConnected = false;
        ready = false;
    }

    @Override
    public void onAccountLogin() {
        if (isSessionKicked()) {
            Logger.debug("onLogin skipped kicked session");
            return;
        }
        long uid = AccountManager.getUid();
        boolean z = lastUid != uid;
        if (z) {
            firstRequest = true;
        }
        lastUid = uid;
        Logger.debug("onLogin uid:{} userChanged:{} firstRequest:{} isAppForeground:{} hasConnected:{}", Long.valueOf(uid), Boolean.valueOf(z), firstRequest,  ActivityStack.isAppForeground(), hasConnected);
        postToMainThread(() -> onRealLogin());
    }

    @Override
    public void onAccountLogout() {
        Logger.debug("onLogout");
        disconnectNow();
        firstRequest = true;
        lastUid = -1;
        postToMainThread(() -> resetFlags());
    }


    /**
     * Starts the login flow on the first page's first create when the switch is on and a user is
     * logged in.
     */
    public void onFirstPageFirstCreate(Activity activity) {
        Logger.debug("onFirstPageFirstCreate:{}", activity);
        if (MqttSwitch.isEnabled() && AccountManager.isLogin()) {
            postToMainThread(this::onAccountLogin);
        }
    }

    @Override
    public void onHomePageFirstShow(Activity activity) {
        Logger.debug("onHomePageFirstShow:{}", activity);
    }

    @Override
    public void onHomePageShow(Activity activity) {
        Logger.debug("onHomePageShow:{}", activity);
        if (MqttSwitch.isEnabled() && AccountManager.isLogin()) {
            postToMainThread(this::onAccountLogin);
        }
    }

    /**
     * Parsing runs only when subscribed, and then on the main thread.
     */
    public final Observable createObservable(String str) {
        return Observable.create(
                emitter -> requestAsync(str, emitter));
    }

    public final void requestAsync(String str, ObservableEmitter emitter) {
        postToMainThread(() -> fetchServiceList(str, emitter));
    }

    /**
     * Emits the shared serverList object, or the parse or DNS error.
     */
    public final void fetchServiceList(String str, ObservableEmitter emitter) {
        try {
            emitter.onNext(parseServiceList(str));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * When not connected or not ready, nothing is sent. For a pending request, the timeout set by
     * sendRequest then reports the failure. Messages go out with QoS 1 and are not retained. A
     * publish exception is only logged.
     */
    public void publishMessage(String str, byte[] bArr, int i) {
        if (AppTools.isDebugMode()) {
            Logger.debug("publishMessage topic:{} reqId:{} message:{} isConnected:{}", str, Integer.valueOf(i), new String(bArr), isReadyToPublish());
        }
        Logger.debug("publishMessage topic:{} reqId:{} message:{} isConnected:{}", str, Integer.valueOf(i), bArr, isReadyToPublish());
        if (isReadyToPublish()) {
            try {
                MqttMessage mqttMessage = new MqttMessage();
                mqttMessage.setId(i);
                mqttMessage.setQos(1);
                mqttMessage.setRetained(false);
                mqttMessage.setPayload(bArr);
                Logger.debug("publishMessage num:{} qos:{} payload:{}", mqttMessage.getId(), mqttMessage.getQos(), mqttMessage.getPayload());
                Logger.debug("publishMessage real send topic:{} mqttMessage:{}", str, mqttMessage);
                mqttClient.publish(str, mqttMessage, null, publishListener);
                Logger.debug("publishMessage Message Published");
                if (AppTools.isDebugMode() && !mqttClient.isConnected()) {
                    Logger.debug("publishMessage connected:{} messages in buffer. ", mqttClient.isConnected());
                }
            } catch (MqttException e) {
                Logger.error("Error Publishing: {}", e);
            }
        }
    }

    /**
     * Dispatches by action: 3 is a reply to a pending request, 2 is a call that is pushed and then
     * acknowledged, 1 is a push, and 4 is a JSON push. Other actions and invalid messages are only
     * logged.
     */
    public final void handleMessage(MqttMessage mqttMessage) {
        Logger.debug("mqttMessageIdList size:{}", Integer.valueOf(pendingMessageIds.size()));
        pendingMessageIds.remove(mqttMessage.getId());
        MessageEntity parse = MessageEntity.parse(mqttMessage.getPayload());
        if (parse.isValid()) {
            if (3 == parse.getAction()) {
                Logger.debug("action reply {}", parse);
                // A reply whose request already timed out or failed finds no entry and is ignored.
                PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(parse.getIdentifier());
                if (pendingRequest != null) {
                    Logger.debug("request found identifier:{}", parse.getIdentifier());
                    pendingRequest.onResponse(parse);
                    pendingRequests.remove(parse.getIdentifier());
                    Reference timeoutReference = pendingRequest.getTimeoutRunnable();
                    if (timeoutReference != null) {
                        Runnable runnable = (Runnable) timeoutReference.get();
                        if (runnable != null) {
                            // Removing the timeout callback stops onResponseTimeout from failing a
                            // request that already has its response.
                            cancelCallback(runnable);
                            return;
                        } else {
                            Logger.warn("timeout runnable");
                            return;
                        }
                    } else {
                        Logger.warn("timeout runnable");
                        return;
                    }
                } else {
                    Logger.warn("request no found");
                    return;
                }
            } else if (2 != parse.getAction()) {
                if (1 != parse.getAction()) {
                    if (4 == parse.getAction()) {
                        try {
                            // Action 4 bodies are read as UTF-8 text and passed on as a string.
                            String str2 = new String(parse.getPayload().getBody(), "UTF-8");
                            Logger.debug("Received JSON message: {}", str2);
                            ((PushMessageJsonEvent) ServiceLocator.get(PushMessageJsonEvent.class)).onMessageJson(str2);
                            return;
                        } catch (Exception e2) {
                            Logger.error("Failed to extract JSON string from message", e2);
                            return;
                        }
                    } else {
                        Logger.warn("unknown action:{}", Byte.valueOf(parse.getAction()));
                        return;
                    }
                } else {
                    Logger.debug("接收推送 action push {}", parse);
                    ((PushMessageEvent) ServiceLocator.get(PushMessageEvent.class)).onMessagePush(parse);
                    return;
                }
            } else {
                Logger.debug("接收推送 action call {}", parse);
                ((PushMessageEvent) ServiceLocator.get(PushMessageEvent.class)).onMessagePush(parse);
                // Acknowledge the call with an empty success reply.
                MessageEntity messageEntity2 = new MessageEntity();
                messageEntity2.setAction((byte) 3);
                // Copying the version and identifier lets the server match the acknowledgement to
                // its call.
                messageEntity2.setVersion(parse.getVersion());
                PayloadEntity payloadEntity = new PayloadEntity();
                payloadEntity.setIdentifier(parse.getIdentifier());
                payloadEntity.setContentType("json");
                HashMap hashMap = new HashMap(3);
                hashMap.put("status", Integer.valueOf(200));
                hashMap.put("info", "ok");
                hashMap.put("data", new HashMap(0));
                payloadEntity.setBody(AppTools.getGson().toJson(hashMap));
                messageEntity2.setPayload(payloadEntity);
                publishMessage(AccountManager.getAccount().getAuthInfo().getMqUpTopic(), messageEntity2.dataToBytes(), messageIdGenerator.getAndIncrement());
                return;
            }
        }
        Logger.warn("message isValid:false");
    }

    /**
     * Clears the connection flags without touching the client; it runs after the disconnect that
     * onAccountLogout posts first.
     */
    public final void resetFlags() {
        connecting = false;
        hasConnected = false;
    }

    @Override
    public void traceDebug(String str, String str2) {
        Logger.debug("traceDebug {} tag:{} message:{}", serverUri, str, str2);
    }

    @Override
    public void traceError(String str, String str2) {
        Logger.error("traceError {} tag:{} message:{}", serverUri, str, str2);
    }

    @Override
    public void traceException(String str, String str2, Exception exc) {
        Logger.error("traceException tag:{} message:{} error:{}", str, str2, exc);
    }

    /**
     * A parse or DNS failure reopens firstRequest so a later login can try again.
     */
    public final void fetchIpsAndConnect(String str) {
        try {
            realConnect(parseServiceList(str));
        } catch (Exception e) {
            Logger.exception(e);
            firstRequest = true;
        }
    }

    /**
     * Valid messages get client-id and topic headers from the account. The request is registered
     * before publishing so a fast reply finds it, and the timeout is then posted with
     * request.getTimeout() as its delay. Invalid messages are only logged.
     */
    public final void sendRequest(PendingRequest request, String str) {
        Logger.debug("publishMessage message:{}", request.getMessage());
        if (request.getMessage().isValid()) {
            request.getMessage().getPayload().setHeads("client-id", AccountManager.getAccount().getAuthInfo().getMQClientId());
            request.getMessage().getPayload().setHeads("topic", AccountManager.getAccount().getAuthInfo().getMqDownTopic());
            pendingRequests.put(request.getMessage().getIdentifier(), request);
            Runnable runnable = () -> onRequestTimeout(request);
            request.setTimeoutRunnable(runnable);
            // Each request gets a new id from the shared counter.
            request.setMessageId(messageIdGenerator.incrementAndGet());
            publishMessage(str, request.getMessage().dataToBytes(), request.getMessageId());
            Logger.debug("message ->isvalid message:{}", request.getMessage());
            postToMainThreadDelayed(runnable, request.getTimeout());
            return;
        }
        Logger.warn("message ->!isvalid message:{}", request.getMessage());
    }

    /**
     * The request is passed through a WeakReference, and onResponseTimeout does nothing if it has
     * been cleared.
     */
    public final void onRequestTimeout(PendingRequest request) {
        onResponseTimeout(new WeakReference<>(request));
    }

    /**
     * Runs only when the session is not kicked, a user is logged in and the app is in the
     * foreground, and at most once per 30000 ms. Example: last refresh at 100000 and now 120000
     * gives a delta of 20000, so it is skipped. With z true the client is fully closed; otherwise
     * only ready is cleared before the login flow runs again.
     */
    public final void refreshMqttInfoAndReconnect(String str, boolean z) {
        if (!isSessionKicked() && AccountManager.isLogin() && ActivityStack.isAppForeground()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastRefreshTime < 30000) {
                Logger.debug("refreshMqttInfoAndReconnect skipped by cooldown reason:{} delta:{}", str, Long.valueOf(elapsedRealtime - lastRefreshTime));
                return;
            }
            lastRefreshTime = elapsedRealtime;
            Logger.warn("refreshMqttInfoAndReconnect reason:{} disconnectFirst:{}", str, Boolean.valueOf(z));
            if (z) {
                disconnect();
            } else {
                ready = false;
            }
            firstRequest = true;
            onRealLogin();
            return;
        }
        Logger.debug("refreshMqttInfoAndReconnect skipped reason:{} login:{} foreground:{}", str, AccountManager.isLogin(), ActivityStack.isAppForeground());
    }


    /**
     * Builds a call message (action 2) and its PendingRequest and sends it. map is the body and
     * map2 the header map. z turns on encryption, z2 turns on signing, and z3 is the show-error
     * flag passed to MessageCallback.
     */
    public final void buildPayloadAndPublish(Map map, String str, Map map2, boolean z, boolean z2, boolean z3, long j, String str2, ObservableEmitter emitter) {
        String body = jsonParser.toJson(map);
        PayloadEntity payloadEntity = new PayloadEntity();
        payloadEntity.setHeads(ipTracker.buildHeaders(str, map2));
        if (z) {
            payloadEntity.needEncrypted();
        }
        // The body is set before signing so the signed uri is computed over this body.
        payloadEntity.setBody(body);
        if (z2) {
            payloadEntity.setUri(ipTracker.signUri(str, null, payloadEntity.getBody()));
        } else {
            payloadEntity.setUri(str);
        }
        // The identifier is android_ followed by the UUID's 32 hex digits; replies are matched on
        // it.
        payloadEntity.setIdentifier("android_" + UUID.randomUUID().toString().replaceAll("-", ""));
        Logger.debug("payload:{}", payloadEntity);
        Logger.debug("realBody:{}", payloadEntity.getBody());
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setAction((byte) 2);
        messageEntity.setPayload(payloadEntity);
        Logger.debug("message:{}", messageEntity);
        PendingRequest request = new PendingRequest(messageEntity, new MessageCallback(this, emitter, z, z3, messageEntity));
        request.setTimeout(j);
        publishRequest(str2, request);
    }

    /**
     * Debug-only. Topics and granted QoS are printed only when the token's message id is non-zero.
     */
    public final void logTokenDetails(String str, IMqttToken iMqttToken) {
        if (AppTools.isDebugMode()) {
            Logger.debug("{} message MessageId:{}", str, Integer.valueOf(iMqttToken.getMessageId()));
            Logger.debug("{} message Topics:{}", str, iMqttToken.getMessageId() != 0 ? Arrays.toString(iMqttToken.getTopics()) : "");
            Logger.debug("{} message GrantedQos:{}", str, iMqttToken.getMessageId() != 0 ? Arrays.toString(iMqttToken.getGrantedQos()) : "");
            Logger.debug("{} message Exception:{}", str, iMqttToken.getException());
        }
    }

    /**
     * Does nothing when the session is kicked, there is no client or it is not connected.
     * Otherwise it subscribes each topic with QoS 1 through subscribeListener. An MqttException
     * stops the loop and is only logged.
     */
    public final void subscribeToTopicInternal() {
        if (!isSessionKicked()) {
            try {
                MqttAndroidClient client = mqttClient;
                if (client == null || subscribedTopics == null) {
                    return;
                }
                if (!client.isConnected()) {
                    return;
                }
            } catch (Exception e) {
                Logger.exception(e);
                return;
            }
            Logger.debug("subscribeToTopic mqttAndroidClient:{}", mqttClient);
            try {
                for (String str : (Set<String>) subscribedTopics) {
                    Logger.debug("subscribeToTopic 订阅 topic:{} qos:{}", str, 1);
                    mqttClient.subscribe(str, 1, null, subscribeListener);
                }
            } catch (MqttException e2) {
                Logger.error("subscriptionTopic 订阅失败:{}", e2);
            }
        }
    }

    /**
     * Posts the subscription to the main thread.
     */
    public final void subscribeToTopic() {
        Logger.debug("subscribeToTopic");
        postToMainThread(() -> subscribeToTopicInternal());
    }

    public final Observable buildObservable(String str, String str2, long j, Map map, Map map2, boolean z, boolean z2, boolean z3) {
        Logger.debug("requestWithObservable topic:{} uri:{} timeoutSec:{} header:{} body:{} sign:{} needEncrypt:{} showError:{}", str, str2, Long.valueOf(j), map, map2, Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3));
        // Strip the scheme and the host, keeping only the path.
        String replace = (StringUtils2.isEmpty(str2) ? "" : str2.replace("http://", "")).replace("https://", "");
        // 47 is the slash character. After the scheme is removed, everything before the first
        // slash (the host) is removed. Example: h/v1/x becomes /v1/x.
        String replace2 = replace.replace(replace.substring(0, replace.indexOf(47)), "");
        Logger.debug("real uri:{}", replace2);
        // Nothing is published until subscription, and each subscription publishes a new request.
        return Observable.create(
                emitter -> buildPayloadAndPublish(map2, replace2, map, z2, z, z3, j, str, emitter));
    }

    /**
     * Builds and publishes the request on the io scheduler, parses each result string with
     * ResponseHandler, reports errors, and delivers results through the main handler.
     */
    public Observable requestWithObservable(String str, String str2, long j, Map map, Map map2, Class type, boolean z, boolean z2, boolean z3) {
        Logger.debug("requestWithObservable topic:{} uri:{} header:{} params:{} type:{} sign:{} showError:{}", str, str2, map, map2, type, Boolean.valueOf(z), Boolean.valueOf(z3));
        return buildObservable(str, str2, j, map, map2, z, z2, z3).flatMap(new ResponseHandler(jsonParser, type)).doOnError(createErrorHandler(str2, z3)).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(command -> AppTools.getMainHandler().post(command)));
    }

    /**
     * Null runnables are ignored; others go onto the app's main handler queue.
     */
    public final void postToMainThread(Runnable runnable) {
        if (runnable != null) {
            AppTools.getMainHandler().post(runnable);
        }
    }

    public final void postToMainThreadDelayed(Runnable runnable, long j) {
        if (runnable != null) {
            AppTools.getMainHandler().postDelayed(runnable, j);
        }
    }

    /**
     * Removes a posted runnable that has not run yet, such as a request timeout.
     */
    public final void cancelCallback(Runnable runnable) {
        if (runnable != null) {
            AppTools.getMainHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Posts disconnect so it runs on the main thread after work already queued there.
     */
    public final void disconnectNow() {
        Logger.debug("disconnect");
        postToMainThread(() -> disconnect());
    }

    /**
     * Used after a connect call throws; hasConnected is cleared along with connecting.
     */
    public final void resetConnectingAndPending() {
        connecting = false;
        hasConnected = false;
    }

    /**
     * Used when connectClient finds the session kicked or the client gone.
     */
    public final void resetConnecting() {
        connecting = false;
    }

    /**
     * Posts the connect attempt to the main thread, where connectInternal checks the guards.
     */
    public void connect(IpAddressEntity ipAddressEntity, String str) {
        Logger.debug("connect login:{} mqttAndroidClient:{}", AccountManager.isLogin(), mqttClient);
        postToMainThread(() -> connectInternal(ipAddressEntity, str));
    }

    /**
     * Only the first entry is used; an empty or null list is only logged.
     */
    public void connectToServers(List list, String str) {
        Logger.debug("connect servers:{} clientId:{}", list, str);
        if (list == null || list.isEmpty()) {
            Logger.error("server = null");
        } else {
            connect((IpAddressEntity) list.get(0), str);
        }
    }

    /**
     * Sets a 30-second connect timeout, automatic reconnect with at most 128000 ms between tries,
     * a clean session and MQTT version 4 (3.1.1). Credentials come from the account, and the
     * password must be non-null for toCharArray. If the SSL setup throws, the socket factory is
     * set to null, which makes connectInternal pick tcp.
     */
    public final MqttConnectOptions createMqttConnectOptions(boolean z) {
        Logger.debug("createMqttConnectOptions start useSSL:{}", Boolean.valueOf(z));
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setConnectionTimeout(30);
        mqttConnectOptions.setKeepAliveInterval(WxConfig.keepAliveInterval);
        mqttConnectOptions.setMaxReconnectDelay(128000);
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setMqttVersion(4);
        String mqUsername = AccountManager.getAccount().getAuthInfo().getMqUsername();
        String mqPassword = AccountManager.getAccount().getAuthInfo().getMqPassword();
        mqttConnectOptions.setUserName(mqUsername);
        mqttConnectOptions.setPassword(mqPassword.toCharArray());
        Logger.debug("createMqttConnectOptions username:{} password:{} useSSL:{}", mqUsername, "***", Boolean.valueOf(z));
        if (z) {
            try {
                MqttSslSocketFactory.Builder builder = new MqttSslSocketFactory.Builder();
                builder.setCertificate(Utils.getApp().getResources().openRawResource(com.daltanor.pet.R.raw.mqtt_certificate));
                mqttConnectOptions.setSocketFactory(new MqttSslSocketFactory(builder));
                mqttConnectOptions.setHttpsHostnameVerificationEnabled(true);
                mqttConnectOptions.setSSLHostnameVerifier((str, sSLSession) -> {
                    Logger.debug("verify hostname:{} session:{}", str, sSLSession);
                    return true;
                });
            } catch (Exception e) {
                Logger.exception(e);
                mqttConnectOptions.setSocketFactory(null);
            }
        }
        Logger.debug("createMqttConnectOptions:{} end", mqttConnectOptions);
        return mqttConnectOptions;
    }

    /**
     * Keeps the code as given. The message is used only in debug mode when non-empty; otherwise
     * the generic failure string is used. Example: code 500 in a release build carries the generic
     * text.
     */
    public final Throwable createBizException(int i, String str) {
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        apiErrorInfo.setCode(i);
        if (StringUtils2.isEmpty(str) || !AppTools.isDebugMode()) {
            apiErrorInfo.setMessage(Utils.getApp().getString(StringResourceIds.requestFailed));
        } else {
            apiErrorInfo.setMessage(str);
        }
        return new BizException(apiErrorInfo);
    }


    /**
     * Uses no persistence and automatic acknowledgement. Setting this instance as the callback
     * routes messageArrived, connectionLost and connectComplete here. registerResources binds the
     * client to the app context, and tracing is added only in debug mode.
     */
    public final MqttAndroidClient createMqttAndroidClient(String str, String str2) {
        Logger.debug("createMqttAndroidClient serverUrl:{} clientId:{}", str, str2);
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(Utils.getApp(), str, str2, null, MqttAndroidClient.Ack.AUTO_ACK);
        mqttAndroidClient.setCallback(this);
        mqttAndroidClient.setDebugUnregister(AppTools.isDebugMode());
        mqttAndroidClient.registerResources(Utils.getApp());
        if (AppTools.isDebugMode()) {
            mqttAndroidClient.setTraceEnabled(AppTools.isDebugMode());
            mqttAndroidClient.setTraceCallback(this);
        }
        return mqttAndroidClient;
    }
    /**
     * Turns each result string into an Observable of the requested type. When the string is itself
     * an envelope with data, status and info keys, only its data member is parsed. An empty or
     * non-object string fails JSONObject parsing and gives Observable.error. BaseEntity results
     * get the parsed string as their source.
     */
    public static class ResponseHandler implements Function {
        public Type responseType;
        public final JsonParser2 jsonParser;

        public ResponseHandler(JsonParser2 jsonParser2, Type type) {
            responseType = type;
            jsonParser = jsonParser2;
        }


        public Observable parseResponse(String str) {
            Logger.debug("mqtt result ={}", str);
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has("data") && jSONObject.has("status") && jSONObject.has("info")) {
                    str = jSONObject.optString("data", str);
                }
                Object entity = jsonParser.fromJson(str, responseType);
                Logger.debug("mqtt recv type:{} entity:{}", responseType, entity);
                if (entity instanceof BaseEntity) {
                    ((BaseEntity) entity).setSource(str);
                }
                return Observable.just(entity);
            } catch (Exception e) {
                Logger.exception(e);
                return Observable.error(e);
            }
        }

        @Override
        public Object apply(Object obj) {
            return parseResponse((String) obj);
        }
    }




}
