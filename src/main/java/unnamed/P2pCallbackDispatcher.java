/*
 * Bridges XP2PCallback notifications onto an Android Handler. Close, fail and event notifications
 * each read an int from sequenceSupplier on the calling thread, then post a task that hands the
 * original arguments plus that int to the matching callback. The callbacks therefore run on the
 * handler's thread, not on the thread that delivered the notification. Received AV data and
 * command requests are ignored, and device messages get a fixed JSON acknowledgement.
 */
package unnamed;

import android.os.Handler;

import com.tencent.xnet.XP2PCallback;

public final class P2pCallbackDispatcher implements XP2PCallback {
    public final Callback4 closeCallback;
    public final Callback3 failCallback;
    public final Callback4 eventCallback;
    public final Handler handler;
    public final ValueSupplier sequenceSupplier;

    public P2pCallbackDispatcher(Handler handler, ValueSupplier sequenceSupplier, Callback3 failCallback, Callback4 closeCallback, Callback4 eventCallback) {
        this.handler = handler;
        this.sequenceSupplier = sequenceSupplier;
        this.failCallback = failCallback;
        this.closeCallback = closeCallback;
        this.eventCallback = eventCallback;
    }

    /**
     * Static forwarders called from the posted lambdas; each passes its arguments through
     * unchanged with the sequence value last.
     */
    public static void dispatchEvent(P2pCallbackDispatcher dispatcher, String str, String str2, int i, int i2) {
        dispatcher.eventCallback.invoke(str, str2, i, i2);
    }

    public static void dispatchClose(P2pCallbackDispatcher dispatcher, String str, String str2, int i, int i2) {
        dispatcher.closeCallback.invoke(str, str2, i, i2);
    }

    public static void dispatchFail(P2pCallbackDispatcher dispatcher, String str, int i, int i2) {
        dispatcher.failCallback.invoke(str, i, i2);
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public void avDataCloseHandle(String str, String str2, int i) {
        // The supplier is read before posting, so the callback receives the value current when the
        // notification arrived rather than when the handler runs; a supplier result that is not a
        // Number throws ClassCastException here.
        int intValue = ((Number) sequenceSupplier.invoke()).intValue();
        handler.post(() -> dispatchClose(this, str, str2, i, intValue));
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public void avDataRecvHandle(String str, byte[] bArr, int i) {
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public void commandRequest(String str, String str2) {
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public void fail(String str, int i) {
        int intValue = ((Number) sequenceSupplier.invoke()).intValue();
        handler.post(() -> dispatchFail(this, str, i, intValue));
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public String onDeviceMsgArrived(String str, byte[] bArr, int i) {
        // Every incoming device message gets the same success reply, whatever its contents.
        return "{\"code\":\"0\",\"msg\":\"ok\"}";
    }

    @Override
    // com.tencent.xnet.XP2PCallback
    public void xp2pEventNotify(String str, String str2, int i) {
        int intValue = ((Number) sequenceSupplier.invoke()).intValue();
        handler.post(() -> dispatchEvent(this, str, str2, i, intValue));
    }
}
