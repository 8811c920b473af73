// Stand-in for Tencent live player: fill modes, statistics and local-recording options.
package com.tencent.live2;

public final class V2TXLiveDef {
    private V2TXLiveDef() {
    }

    public enum V2TXLiveFillMode { V2TXLiveFillModeFill, V2TXLiveFillModeFit }

    public static final class V2TXLivePlayerStatistics {
    }

    public static final class V2TXLiveLocalRecordingParams {
        public String filePath;
    }
}
