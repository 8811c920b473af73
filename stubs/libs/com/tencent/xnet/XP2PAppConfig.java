// Stand-in for Tencent XP2P: the app's P2P settings.
package com.tencent.xnet;

public class XP2PAppConfig {
    public String appKey = "";
    public String appSecret = "";
    public boolean autoConfigFromDevice = true;
    public int type;
}
