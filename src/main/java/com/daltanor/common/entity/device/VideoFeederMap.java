/*
 * Holds the properties reported by a video feeder as a Gson-bound Serializable data object: camera
 * state, feed counts, a timer switch and an error list. It has only getters and setters, and each
 * field's JSON key equals its name.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 视频饲喂器设备属性Map
 *
 */
public class VideoFeederMap implements Serializable {
    /**
     * Primitive boolean, so a missing key reads as false and cannot be told from a camera reported
     * as not closed; WaterDeviceInfo keeps the same key as a nullable Boolean.
     */
    @SerializedName("cameraIsClose")
    private boolean cameraIsClose;
    @SerializedName("cameraMobile")
    private int cameraMobile;
    /**
     * Null when the payload has no errorList key.
     */
    @SerializedName("errorList")
    private List<String> errorList;
    /**
     * Like the other int fields here, an absent key leaves 0.
     */
    @SerializedName("feedEatenAmount")
    private int feedEatenAmount;
    @SerializedName("feedOutTimes")
    private int feedOutTimes;
    @SerializedName("timerSwitch")
    private int timerSwitch;

    public boolean isCameraIsClose() {
        return cameraIsClose;
    }

    public void setCameraIsClose(boolean cameraIsClose) {
        this.cameraIsClose = cameraIsClose;
    }

    public int getCameraMobile() {
        return cameraMobile;
    }

    public void setCameraMobile(int cameraMobile) {
        this.cameraMobile = cameraMobile;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public int getFeedEatenAmount() {
        return feedEatenAmount;
    }

    public void setFeedEatenAmount(int feedEatenAmount) {
        this.feedEatenAmount = feedEatenAmount;
    }

    public int getFeedOutTimes() {
        return feedOutTimes;
    }

    public void setFeedOutTimes(int feedOutTimes) {
        this.feedOutTimes = feedOutTimes;
    }

    public int getTimerSwitch() {
        return timerSwitch;
    }

    public void setTimerSwitch(int timerSwitch) {
        this.timerSwitch = timerSwitch;
    }
}
