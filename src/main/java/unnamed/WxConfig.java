package unnamed;

/**
 * WeChat open-platform settings (system properties; the OAuth host can point at a stand-in) and the MQTT keep-alive.
 */
public final class WxConfig {
    public static final String APP_ID = System.getProperty("wx.app.id", "wx0000000000000000");
    public static final String APP_SECRET = System.getProperty("wx.app.secret", "");
    public static final int keepAliveInterval = 60;

    private WxConfig() {
    }

    /** Base URL of the WeChat OAuth API. */
    public static String apiHost() {
        return System.getProperty("wx.api.host", "https://api.weixin.qq.com");
    }
}
