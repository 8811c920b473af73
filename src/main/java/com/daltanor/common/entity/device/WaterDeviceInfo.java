/*
 * Holds a water device's reported counters, water levels, camera state and error list as a
 * Gson-bound Serializable object. Fields are boxed types, so a key missing from the payload stays
 * null and is distinct from 0. Most getters hand that null back as is; only the two percent
 * getters turn it into 0.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WaterDeviceInfo implements Serializable {
    @SerializedName("changeCount")
    private Integer changeCount;//	int	更换次数
    @SerializedName("drinkCount")
    private Integer drinkCount;//	int	喝水的次数
    @SerializedName("replenishCount")
    private Integer replenishCount;//	int	加水的次数
    @SerializedName("cameraIsClose")
    private Boolean cameraIsClose;//	boolean	摄像头是否关闭
    @SerializedName("wasteWaterPercent")
    private Integer wasteWaterPercent;//	int	废水量百分比
    @SerializedName("cleanWaterPercent")
    private Integer cleanWaterPercent;//	int	清水量百分比
    @SerializedName("errorList")
    private List<String> errorList;//	array[string]	异常信息
    @SerializedName("cameraMobile")
    private Integer cameraMobile;
    @SerializedName("cameraSwitch")
    private Integer cameraSwitch;//  int   摄像头开关



    /**
     * May return null, and assigning the result to an int unboxes it and throws
     * NullPointerException; the same holds for the other Integer getters here.
     */
    public Integer getChangeCount() {
        return changeCount;
    }

    public void setChangeCount(Integer changeCount) {
        this.changeCount = changeCount;
    }

    public Integer getDrinkCount() {
        return drinkCount;
    }

    public void setDrinkCount(Integer drinkCount) {
        this.drinkCount = drinkCount;
    }

    public Integer getReplenishCount() {
        return replenishCount;
    }

    public void setReplenishCount(Integer replenishCount) {
        this.replenishCount = replenishCount;
    }

    /**
     * Null when unreported, so using the result directly in a condition throws
     * NullPointerException, whereas Boolean.TRUE.equals on it treats null as false.
     */
    public Boolean getCameraIsClose() {
        return cameraIsClose;
    }

    public void setCameraIsClose(Boolean cameraIsClose) {
        this.cameraIsClose = cameraIsClose;
    }

    /**
     * Returns 0 when the key was absent from the payload and the Integer field is null.
     */
    public int getWasteWaterPercent() {
        // Because the result is a primitive int, a caller cannot tell an absent key from a
        // reported 0: a null field gives 0 and a stored 45 gives 45.
        return wasteWaterPercent == null ? 0 : wasteWaterPercent;
    }

    /**
     * Accepts null, which the getter above then reports as 0.
     */
    public void setWasteWaterPercent(Integer wasteWaterPercent) {
        this.wasteWaterPercent = wasteWaterPercent;
    }

    /**
     * Same rule as getWasteWaterPercent: a null field returns 0.
     */
    public int getCleanWaterPercent() {
        return cleanWaterPercent == null ? 0 : cleanWaterPercent;
    }

    public void setCleanWaterPercent(Integer cleanWaterPercent) {
        this.cleanWaterPercent = cleanWaterPercent;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public Integer getCameraMobile() {
        return cameraMobile;
    }

    public void setCameraMobile(Integer cameraMobile) {
        this.cameraMobile = cameraMobile;
    }

    public Integer getCameraSwitch() {
        return cameraSwitch;
    }

    public void setCameraSwitch(Integer cameraSwitch) {
        this.cameraSwitch = cameraSwitch;
    }
}
