// Stand-in for Tencent IoT Video: builds the stream URL suffix and talk-back command for a channel.
package com.tencent.iot.explorer.link.demo.video;

public final class Command {
    private Command() {
    }

    public static String getVideoSuperQualityUrlSuffix(int channel) {
        return "ipc.flv?action=live&channel=" + channel + "&quality=super";
    }

    public static String getTwoWayRadio(int channel) {
        return "channel=" + channel;
    }
}
