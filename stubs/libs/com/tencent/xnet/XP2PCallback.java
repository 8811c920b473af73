// Stand-in for Tencent XP2P: the events of a P2P service (event 1004 = connected, 1003 = lost, 1010 = auth failed).
package com.tencent.xnet;

public interface XP2PCallback {
    void fail(String msg, int errorCode);

    void commandRequest(String id, String msg);

    void xp2pEventNotify(String id, String msg, int event);

    void avDataRecvHandle(String id, byte[] data, int len);

    void avDataCloseHandle(String id, String msg, int errorCode);

    String onDeviceMsgArrived(String id, byte[] data, int len);
}
