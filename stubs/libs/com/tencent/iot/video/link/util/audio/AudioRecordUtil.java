// Stand-in for Tencent IoT Video: the talk-back recorder; no microphone capture, it only keeps
// whether it is recording for its device.
package com.tencent.iot.video.link.util.audio;

import android.content.Context;

public class AudioRecordUtil {
    private final String deviceId;
    private boolean recording;

    public AudioRecordUtil(Context context, String deviceId, int sampleRate, int channel, int bitDepth, boolean echoCancel, boolean noiseSuppress) {
        this.deviceId = deviceId;
    }

    public void start() { recording = true; }

    public void stop() { recording = false; }

}
