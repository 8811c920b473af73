package unnamed;

public final class PushManagerFactory {
    public static BasePushManager createPushManager() {

        // Vendor is checked in order. Oppo wins over the later checks, and Meizu and Xiaomi share
        // one manager.
        Logger.d("createPushManager:{}",AppEnvironment.getConfig().getChannel());
        BasePushManager manager;
        if (AppEnvironment.isOppo()) {
            manager = new HeytapPushService();
        } else if (AppEnvironment.isHuawei() || AppEnvironment.isHonor()) {
            manager = new HuaweiPushManager();
        } else if (AppEnvironment.isMeizu() || AppEnvironment.isXiaomi()) {
            manager = new MeizuPushManager();
        } else if (AppEnvironment.isVivo()) {
            manager = new VivoPushRegistrar();
        } else {
            AppEnvironment.logUnsupportedVendor();
            manager = null;
        }

        // 其他执行默认推送方式；如果没有匹配到厂商
        return manager == null ? new DefaultPushManager():manager;
    }

}
