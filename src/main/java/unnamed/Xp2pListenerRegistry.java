/*
 * One process-wide XP2PCallback. The static initializer creates INSTANCE, the main-thread Handler
 * and the listener list, then hands INSTANCE to XP2P.setCallback, so loading the class, for
 * example through ensureRegistered, is all registration needs. Close, command, event and fail
 * callbacks go through postToListeners, which runs them on the main thread against a snapshot of
 * listeners. avDataRecvHandle instead calls each listener directly on the SDK's calling thread,
 * and onDeviceMsgArrived answers with a fixed reply without notifying any listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.xnet.XP2P;
import com.tencent.xnet.XP2PCallback;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself as the global XP2P callback and forwards the SDK events to the added listeners.
 */
public final class Xp2pListenerRegistry implements XP2PCallback {
    public static final Xp2pListenerRegistry INSTANCE;
    public static final Handler mainHandler;
    /**
     * CopyOnWriteArrayList lets dispatch iterate while listeners are added or removed on other
     * threads without ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<XP2PCallback> listeners;

    private Xp2pListenerRegistry() {
    }

    // Loading the class is enough to register the global callback
    public static final void ensureRegistered() {
    }

    @Override
    public void avDataCloseHandle(final String id, final String tag, final int code) {
        postToListeners(listener -> {
            ((XP2PCallback) listener).avDataCloseHandle(id, tag, code);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void avDataRecvHandle(String id, byte[] data, int code) {
        // Data frames skip the main-thread hop and the snapshot check, and reach listeners
        // synchronously on the caller's thread.
        Iterator<XP2PCallback> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().avDataRecvHandle(id, data, code);
        }
    }

    @Override
    public void commandRequest(final String id, final String msg) {
        postToListeners(listener -> {
            ((XP2PCallback) listener).commandRequest(id, msg);
            return Unit.INSTANCE;
        });
    }

    public final void addListener(XP2PCallback listener) {
        // A listener already in the list is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            Logger.log("XP2PEventManager", "Listener registered: " + listener.getClass().getSimpleName());
        }
    }

    @Override
    public String onDeviceMsgArrived(String id, byte[] data, int type) {
        // Listeners are not consulted; every message gets the same JSON reply.
        return "{\"code\":\"0\",\"msg\":\"ok\"}";
    }

    public final void removeListener(XP2PCallback listener) {
        // Logs the removal even when the listener was not registered.
        listeners.remove(listener);
        Logger.log("XP2PEventManager", "Listener unregistered: " + listener.getClass().getSimpleName());
    }

    @Override
    public void xp2pEventNotify(final String id, final String msg, final int event) {
        Logger.log("XP2PEventManager", "Dispatching event " + event + " for id=" + id);
        postToListeners(listener -> {
            ((XP2PCallback) listener).xp2pEventNotify(id, msg, event);
            return Unit.INSTANCE;
        });
    }

    static {
        Xp2pListenerRegistry xp2pEventRegistry = new Xp2pListenerRegistry();
        INSTANCE = xp2pEventRegistry;
        // The fields are set before setCallback, so they already exist when the instance is handed
        // to the SDK.
        mainHandler = new Handler(Looper.getMainLooper());
        CopyOnWriteArrayList<XP2PCallback> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        listeners = copyOnWriteArrayList;
        XP2P.setCallback(xp2pEventRegistry);
        Logger.log("XP2PEventManager", "Global XP2P callback registered");
    }

    @Override
    public void fail(final String msg, final int errorCode) {
        Logger.log("XP2PEventManager", "Dispatching fail: " + msg + ", code=" + errorCode);
        postToListeners(listener -> {
            ((XP2PCallback) listener).fail(msg, errorCode);
            return Unit.INSTANCE;
        });
    }

    public final void postToListeners(final BooleanCallback block) {
        // The copy is taken at call time, so a listener added after the event is raised is not
        // notified of it.
        final List<XP2PCallback> snapshot = CollectionsKt.toList(listeners);
        // only listeners still registered when the task runs are notified
        final Runnable runnable = () -> {
            for (XP2PCallback listener : snapshot) {
                if (listeners.contains(listener)) {
                    block.invoke(listener);
                }
            }
        };
        // On the main thread the block runs at once; from any other thread it is posted and runs
        // later.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

}
