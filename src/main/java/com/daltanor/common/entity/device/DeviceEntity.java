/*
 * Gson-mapped description of one device: a numeric id, name, type, int and string status, MAC,
 * model, error status and text, thumbnail, tx product id and device name, audio id and current
 * version. It also holds optional water, feeder and video feeder sub-objects. Besides the parsed
 * data, it keeps one extra entity that callers attach with setExtra and read back by class through
 * getExtra. Two getters derive values: getModel replaces an empty model with "unknown", and
 * isOnline reads deviceStatus.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.account.ImageInfo;
import com.daltanor.common.entity.BaseEntity;

import unnamed.StringUtils2;

public class DeviceEntity extends BaseEntity {

    /**
     * Filled from the JSON key "deviceId"; the Java name is id.
     */
    @SerializedName("deviceId")
    private long id = 0;
    @SerializedName("deviceName")
    private String name = "";
    @SerializedName("deviceType")
    private String deviceType = "";
    @SerializedName("deviceStatus")
    private int deviceStatus = 0;
    @SerializedName("status")
    private String status = "";
    @SerializedName("mac")
    private String mac = "";
    /**
     * Filled from "modelType"; read it through getModel, which replaces an empty value.
     */
    @SerializedName("modelType")
    private String model = "";

    @SerializedName("errorStatus")
    private String errorStatus = "";

    @SerializedName("errorStatusText")
    private String errorStatusText = "";

    /**
     * No default, so it is null when the key is absent, unlike the string fields, which start as
     * "".
     */
    @SerializedName("thumb")
    private ImageInfo thumb;

    @SerializedName("txProductId")
    private String txProductId = "";

    @SerializedName("txDeviceName")
    private String txDeviceName = "";

    @SerializedName("audioId")
    private int audioId = 0;
    /**
     * Filled from the JSON key "currentVersion".
     */
    @SerializedName("currentVersion")
    private String version = "";
    /**
     * The nested map objects have no defaults and stay null unless their keys are present.
     */
    @SerializedName("waterMap")
    private WaterDeviceInfo waterDeviceInfo;
    @SerializedName("feederMap")
    private FeederMap feederMap;
    @SerializedName("videoFeederMap")
    private VideoFeederMap videoFeederMap;

    /**
     * Has no SerializedName annotation; in this class it is set only through setExtra. It holds
     * one entity of any BaseEntity subtype for a later typed lookup.
     */
    private BaseEntity extra;

    public int getAudioId() {
        return audioId;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    /**
     * Returns the value parsed from "errorStatusText"; the getter name drops the word Status.
     */
    public String getErrorText() {
        return errorStatusText;
    }

    /**
     * Returns extra cast to the requested class only when extra is an instance of it, subclasses
     * included; otherwise, or when extra is unset, it returns null instead of throwing. For
     * example, asking for BaseEntity.class returns any non-null extra. The unchecked cast cannot
     * fail because isInstance is checked first.
     */
    public <ENTITY extends BaseEntity> ENTITY getExtra(Class<ENTITY> qClass) {
        if (extra != null && qClass.isInstance(extra))
            return (ENTITY) extra;
        return null;
    }

    public FeederMap getFeederMap() {
        return feederMap;
    }

    public long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        // An empty model, whether parsed or set, reads back as "unknown"; the stored field itself
        // is left as it is.
        if (StringUtils2.isEmpty(model))
            return "unknown";
        else
            return model;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    public ImageInfo getThumb() {
        return thumb;
    }

    public String getTxDeviceName() {
        return txDeviceName;
    }

    public String getTxProductId() {
        return txProductId;
    }

    public VideoFeederMap getVideoFeederMap() {
        return videoFeederMap;
    }

    public WaterDeviceInfo getWaterDeviceInfo() {
        return waterDeviceInfo;
    }

    public boolean isOnline() {
        // True for any positive status except 2. For example, 1 gives true, 2 gives false and 3
        // gives true; 0 and negative values give false.
        return deviceStatus > 0 && deviceStatus != 2;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    /**
     * Takes the value as given, with no empty or null check.
     */
    public void setDeviceType(String s) {
        deviceType = s;
    }

    public void setExtra(BaseEntity baseEntity) {
        extra = baseEntity;
    }

    public void setFeederMap(FeederMap feederMap) {
        this.feederMap = feederMap;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(ImageInfo thumb) {
        this.thumb = thumb;
    }

    public void setVideoFeederMap(VideoFeederMap videoFeederMap) {
        this.videoFeederMap = videoFeederMap;
    }

    public void setWaterDeviceInfo(WaterDeviceInfo waterDeviceInfo) {
        this.waterDeviceInfo = waterDeviceInfo;
    }
}
