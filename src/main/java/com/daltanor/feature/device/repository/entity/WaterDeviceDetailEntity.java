/*
 * Models a water device's detail as an outer object with a status code, a message and a nested
 * DataBean payload. Nested beans hold warning entries that may carry an image, one record of daily
 * counts and times, and dated quality scores. Every class only stores values and has no other
 * logic. Values enter through setters or, for the outer object only, through the Parcel
 * constructor. writeToParcel and that constructor move msg and code in the same order, and CREATOR
 * is the hook the platform uses to rebuild instances. Lists and nested beans are held by
 * reference, so a caller that shares one also shares its later changes.
 */
package com.daltanor.feature.device.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer object holding code, msg and data. Its only constructor takes a Parcel, so Java supplies
 * no no-argument constructor, and direct construction in code needs a Parcel to read from.
 */
public class WaterDeviceDetailEntity implements Parcelable {

    /**
     * Android's Parcelable contract requires a public static field with exactly this name. The
     * platform calls it to turn bytes written by writeToParcel back into an instance.
     */
    public static final Creator<WaterDeviceDetailEntity> CREATOR = new Creator<WaterDeviceDetailEntity>() {
        @Override
        public WaterDeviceDetailEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the field read order is defined there and
            // nowhere else.
            return new WaterDeviceDetailEntity(source);
        }

        @Override
        public WaterDeviceDetailEntity[] newArray(int size) {
            // Allocates an array of the requested length with every slot null; nothing is read
            // from a Parcel here.
            return new WaterDeviceDetailEntity[size];
        }
    };

    private String msg;
    /**
     * Always assigned by the constructor from the Parcel, since that is the only constructor;
     * setCode can overwrite it afterwards.
     */
    private int code;
    /**
     * The constructor never assigns this field, so it stays null until setData is called,
     * including on every instance rebuilt from a Parcel.
     */
    private DataBean data;

    /**
     * Reads in exactly the order writeToParcel writes, a string and then an int. Swapping the
     * order on either side would make readString and readInt consume the wrong bytes. For example,
     * writing msg "ok" and code 200 rebuilds an instance whose getMsg is "ok", getCode is 200 and
     * getData is null.
     */
    public WaterDeviceDetailEntity(Parcel in) {
        this.msg = in.readString();
        this.code = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform the parceled contents hold no special objects such as
        // file descriptors, which matches the plain string and int that are written.
        return 0;
    }

    // Only msg and code are parceled; data is not.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted. The string goes first so that the constructor's readString lines
        // up with it, then the int follows.
        dest.writeString(this.msg);
        dest.writeInt(this.code);
    }


    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference itself, so edits made through the returned DataBean are seen by
     * this entity. Callers must handle null, which is what a freshly unparceled instance returns.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the given reference without copying, and passing null clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Flat holder of device state. Fields declared as int or long read 0 when never set. Integer,
     * Boolean, Double, String, List and Object fields read null instead, so only the boxed ones
     * let a caller tell "unset" apart from zero. This class is not Parcelable and has only the
     * implicit no-argument constructor.
     */
    public static class DataBean {

        private int audioId;
        private int autoWaterReplenishment;
        /**
         * First of many boxed Integer fields. Unboxing getBatteryModel() or any similar getter
         * into an int throws NullPointerException when the value was never set, so test for null
         * first.
         */
        private Integer batteryModel;
        /**
         * A Boolean has three states here: null, TRUE and FALSE. Using the getter directly in an
         * if condition throws NullPointerException when the value is null.
         */
        private Boolean cameraIsClose;
        private Integer cameraMic;
        private Integer cameraMobile;
        private int cameraSwitch;
        private String cameraVersion;
        private Integer ch;
        private Integer childLock;
        private String circulationMode;
        /**
         * A plain int with no range check, so a value outside 0 to 100 is kept exactly as given.
         * The same holds for wasteWaterPercent below.
         */
        private int cleanWaterPercent;
        private String clientId;
        /**
         * Held as a long here, while WaterDataDayBean keeps its deviceId as Object and
         * WaterWorkRecordEntity.RowsBean keeps it as int. Moving an id between them needs an
         * explicit conversion, and narrowing to int loses values above 2147483647.
         */
        private long deviceId;
        private String deviceName;
        private String deviceType;
        private String deviceVersion;
        private int electricity;
        private int fifteenDayCleaningReminder;
        private Integer filterActivate;
        /**
         * Times in this bean, such as this one, nextCleaningReminderTime and the night start and
         * end times, are raw strings. No format is enforced, so parsing them, and handling a
         * failed parse, is left to the caller.
         */
        private String filterChangeTime;
        private Integer filterLifeCycle;
        private Integer filterRemainingDays;
        private Integer filterUseDays;
        private Integer heating;
        private Integer homeModeSwitch;
        private String ip;
        private int lastVersion;
        private int lighting;
        private String mac;
        private String mcuVersion;
        private String nextCleaningReminderTime;
        /**
         * The night start/end pair and the not-disturb start/end pair are independent strings.
         * Nothing here checks that both values of a pair are set, or that one comes before the
         * other.
         */
        private String nightEndTime;
        private Integer nightModel;
        private String nightNotDisturbEndTime;
        private String nightNotDisturbStartTime;
        private Integer nightNotDisturbSwitch;
        private String nightStartTime;
        private Integer nightSwitch;
        private String nightVision;
        private int notWork;
        private Integer osdMark;
        private Integer petAppear;
        private Integer petDrinkingMsgSwith;
        private Integer petDrinkingStatus;
        private Integer petFeeding;
        private Integer petFrame;
        private Integer replenishIntervalHours;
        private Integer replenishVolumeMl;
        /**
         * Declared as Object, so its runtime type is whatever setReportType last received; check
         * it with instanceof before casting.
         */
        private Object reportType;
        private Integer sound;
        private String status;
        private Integer timedReplenishSwitch;
        private Integer timerSwitch;
        private Integer timingMinutes;
        private String txDeviceName;
        private String txProductId;
        private long userId;
        private Integer voiceVolume;
        private Integer volumeSetting;
        private Integer volumeSwitch;
        /**
         * May be null, empty or filled. The instance is the one passed to setWarnCodeList, not a
         * copy.
         */
        private List<WarnCodeListBean> warnCodeList;
        private int wasteWaterPercent;
        private Integer waterCalibration;
        private String waterChangeInterval;
        /**
         * A single nested record rather than a list. It is null until setWaterDataDay is called.
         */
        private WaterDataDayBean waterDataDay;
        private Integer waterLevel;
        private String waterPlanCycle;
        /**
         * A list of dated quality samples, with the same null and shared-reference rules as
         * warnCodeList.
         */
        private List<WaterQualityBean> waterQuality;
        private Integer waterQualityWaterChangeMode;
        private String waterSupplyMode;
        /**
         * A boxed Double, so null is distinct from 0.0, and unboxing null throws
         * NullPointerException.
         */
        private Double waterTemperature;
        private String wifiName;
        private Integer wifiRssi;
        private int work;

        /**
         * Every getter in this bean returns its field exactly as stored, with no default
         * substituted and no copy made.
         */
        public int getAudioId() {
            return this.audioId;
        }

        public int getAutoWaterReplenishment() {
            return this.autoWaterReplenishment;
        }

        /**
         * Returns null when unset. For example, int model = getBatteryModel(); throws
         * NullPointerException in that case.
         */
        public Integer getBatteryModel() {
            return this.batteryModel;
        }

        public Boolean getCameraIsClose() {
            return this.cameraIsClose;
        }

        public Integer getCameraMic() {
            return this.cameraMic;
        }

        public Integer getCameraMobile() {
            return this.cameraMobile;
        }

        public int getCameraSwitch() {
            return this.cameraSwitch;
        }

        public String getCameraVersion() {
            return this.cameraVersion;
        }

        public Integer getCh() {
            return this.ch;
        }

        public Integer getChildLock() {
            return this.childLock;
        }

        public String getCirculationMode() {
            return this.circulationMode;
        }

        public int getCleanWaterPercent() {
            return this.cleanWaterPercent;
        }

        public String getClientId() {
            return this.clientId;
        }

        public long getDeviceId() {
            return this.deviceId;
        }

        public String getDeviceName() {
            return this.deviceName;
        }

        public String getDeviceType() {
            return this.deviceType;
        }

        public String getDeviceVersion() {
            return this.deviceVersion;
        }

        public int getElectricity() {
            return this.electricity;
        }

        public int getFifteenDayCleaningReminder() {
            return this.fifteenDayCleaningReminder;
        }

        public Integer getFilterActivate() {
            return this.filterActivate;
        }

        public String getFilterChangeTime() {
            return this.filterChangeTime;
        }

        public Integer getFilterLifeCycle() {
            return this.filterLifeCycle;
        }

        public Integer getFilterRemainingDays() {
            return this.filterRemainingDays;
        }

        public Integer getFilterUseDays() {
            return this.filterUseDays;
        }

        public Integer getHeating() {
            return this.heating;
        }

        public Integer getHomeModeSwitch() {
            return this.homeModeSwitch;
        }

        public String getIp() {
            return this.ip;
        }

        public int getLastVersion() {
            return this.lastVersion;
        }

        public int getLighting() {
            return this.lighting;
        }

        public String getMac() {
            return this.mac;
        }

        public String getMcuVersion() {
            return this.mcuVersion;
        }

        public String getNextCleaningReminderTime() {
            return this.nextCleaningReminderTime;
        }

        public String getNightEndTime() {
            return this.nightEndTime;
        }

        public Integer getNightModel() {
            return this.nightModel;
        }

        public String getNightNotDisturbEndTime() {
            return this.nightNotDisturbEndTime;
        }

        public String getNightNotDisturbStartTime() {
            return this.nightNotDisturbStartTime;
        }

        public Integer getNightNotDisturbSwitch() {
            return this.nightNotDisturbSwitch;
        }

        public String getNightStartTime() {
            return this.nightStartTime;
        }

        public Integer getNightSwitch() {
            return this.nightSwitch;
        }

        public String getNightVision() {
            return this.nightVision;
        }

        public int getNotWork() {
            return this.notWork;
        }

        public Integer getOsdMark() {
            return this.osdMark;
        }

        public Integer getPetAppear() {
            return this.petAppear;
        }

        public Integer getPetDrinkingMsgSwith() {
            return this.petDrinkingMsgSwith;
        }

        public Integer getPetDrinkingStatus() {
            return this.petDrinkingStatus;
        }

        public Integer getPetFeeding() {
            return this.petFeeding;
        }

        public Integer getPetFrame() {
            return this.petFrame;
        }

        public Integer getReplenishIntervalHours() {
            return this.replenishIntervalHours;
        }

        public Integer getReplenishVolumeMl() {
            return this.replenishVolumeMl;
        }

        /**
         * The static return type is Object, so any use beyond equality or toString needs a cast
         * chosen at runtime.
         */
        public Object getReportType() {
            return this.reportType;
        }

        public Integer getSound() {
            return this.sound;
        }

        public String getStatus() {
            return this.status;
        }

        public Integer getTimedReplenishSwitch() {
            return this.timedReplenishSwitch;
        }

        public Integer getTimerSwitch() {
            return this.timerSwitch;
        }

        public Integer getTimingMinutes() {
            return this.timingMinutes;
        }

        public String getTxDeviceName() {
            return this.txDeviceName;
        }

        public String getTxProductId() {
            return this.txProductId;
        }

        public long getUserId() {
            return this.userId;
        }

        public Integer getVoiceVolume() {
            return this.voiceVolume;
        }

        public Integer getVolumeSetting() {
            return this.volumeSetting;
        }

        public Integer getVolumeSwitch() {
            return this.volumeSwitch;
        }

        /**
         * Returns the live list, so adding or removing entries through it changes this bean.
         * Iterating a null return throws, so check for null first.
         */
        public List<WarnCodeListBean> getWarnCodeList() {
            return this.warnCodeList;
        }

        public int getWasteWaterPercent() {
            return this.wasteWaterPercent;
        }

        public Integer getWaterCalibration() {
            return this.waterCalibration;
        }

        public String getWaterChangeInterval() {
            return this.waterChangeInterval;
        }

        public WaterDataDayBean getWaterDataDay() {
            return this.waterDataDay;
        }

        public Integer getWaterLevel() {
            return this.waterLevel;
        }

        public String getWaterPlanCycle() {
            return this.waterPlanCycle;
        }

        /**
         * Same contract as getWarnCodeList: a live list, possibly null.
         */
        public List<WaterQualityBean> getWaterQuality() {
            return this.waterQuality;
        }

        public Integer getWaterQualityWaterChangeMode() {
            return this.waterQualityWaterChangeMode;
        }

        public String getWaterSupplyMode() {
            return this.waterSupplyMode;
        }

        /**
         * A caller wanting a primitive must handle null first. For example, double t =
         * getWaterTemperature(); throws NullPointerException when the value was never set.
         */
        public Double getWaterTemperature() {
            return this.waterTemperature;
        }

        public String getWifiName() {
            return this.wifiName;
        }

        public Integer getWifiRssi() {
            return this.wifiRssi;
        }

        public int getWork() {
            return this.work;
        }

        /**
         * Every setter in this bean stores its argument as given, with no validation, range check
         * or copy.
         */
        public void setAudioId(int audioId) {
            this.audioId = audioId;
        }

        public void setAutoWaterReplenishment(int autoWaterReplenishment) {
            this.autoWaterReplenishment = autoWaterReplenishment;
        }

        /**
         * Passing null is accepted and returns the field to its unset state. The same is true for
         * every boxed setter.
         */
        public void setBatteryModel(Integer batteryModel) {
            this.batteryModel = batteryModel;
        }

        public void setCameraIsClose(Boolean cameraIsClose) {
            this.cameraIsClose = cameraIsClose;
        }

        public void setCameraMic(Integer cameraMic) {
            this.cameraMic = cameraMic;
        }

        public void setCameraMobile(Integer cameraMobile) {
            this.cameraMobile = cameraMobile;
        }

        public void setCameraSwitch(int cameraSwitch) {
            this.cameraSwitch = cameraSwitch;
        }

        public void setCameraVersion(String cameraVersion) {
            this.cameraVersion = cameraVersion;
        }

        public void setCh(Integer ch) {
            this.ch = ch;
        }

        public void setChildLock(Integer childLock) {
            this.childLock = childLock;
        }

        public void setCirculationMode(String circulationMode) {
            this.circulationMode = circulationMode;
        }

        /**
         * A value such as 150 or -5 is stored unchanged. Any clamping to a percentage range must
         * happen before this call.
         */
        public void setCleanWaterPercent(int cleanWaterPercent) {
            this.cleanWaterPercent = cleanWaterPercent;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setElectricity(int electricity) {
            this.electricity = electricity;
        }

        public void setFifteenDayCleaningReminder(int fifteenDayCleaningReminder) {
            this.fifteenDayCleaningReminder = fifteenDayCleaningReminder;
        }

        public void setFilterActivate(Integer filterActivate) {
            this.filterActivate = filterActivate;
        }

        public void setFilterChangeTime(String filterChangeTime) {
            this.filterChangeTime = filterChangeTime;
        }

        public void setFilterLifeCycle(Integer filterLifeCycle) {
            this.filterLifeCycle = filterLifeCycle;
        }

        public void setFilterRemainingDays(Integer filterRemainingDays) {
            this.filterRemainingDays = filterRemainingDays;
        }

        public void setFilterUseDays(Integer filterUseDays) {
            this.filterUseDays = filterUseDays;
        }

        public void setHeating(Integer heating) {
            this.heating = heating;
        }

        public void setHomeModeSwitch(Integer homeModeSwitch) {
            this.homeModeSwitch = homeModeSwitch;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLastVersion(int lastVersion) {
            this.lastVersion = lastVersion;
        }

        public void setLighting(int lighting) {
            this.lighting = lighting;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMcuVersion(String mcuVersion) {
            this.mcuVersion = mcuVersion;
        }

        public void setNextCleaningReminderTime(String nextCleaningReminderTime) {
            this.nextCleaningReminderTime = nextCleaningReminderTime;
        }

        public void setNightEndTime(String nightEndTime) {
            this.nightEndTime = nightEndTime;
        }

        public void setNightModel(Integer nightModel) {
            this.nightModel = nightModel;
        }

        public void setNightNotDisturbEndTime(String nightNotDisturbEndTime) {
            this.nightNotDisturbEndTime = nightNotDisturbEndTime;
        }

        public void setNightNotDisturbStartTime(String nightNotDisturbStartTime) {
            this.nightNotDisturbStartTime = nightNotDisturbStartTime;
        }

        public void setNightNotDisturbSwitch(Integer nightNotDisturbSwitch) {
            this.nightNotDisturbSwitch = nightNotDisturbSwitch;
        }

        public void setNightStartTime(String nightStartTime) {
            this.nightStartTime = nightStartTime;
        }

        public void setNightSwitch(Integer nightSwitch) {
            this.nightSwitch = nightSwitch;
        }

        public void setNightVision(String nightVision) {
            this.nightVision = nightVision;
        }

        public void setNotWork(int notWork) {
            this.notWork = notWork;
        }

        public void setOsdMark(Integer osdMark) {
            this.osdMark = osdMark;
        }

        public void setPetAppear(Integer petAppear) {
            this.petAppear = petAppear;
        }

        public void setPetDrinkingMsgSwith(Integer petDrinkingMsgSwith) {
            this.petDrinkingMsgSwith = petDrinkingMsgSwith;
        }

        public void setPetDrinkingStatus(Integer petDrinkingStatus) {
            this.petDrinkingStatus = petDrinkingStatus;
        }

        public void setPetFeeding(Integer petFeeding) {
            this.petFeeding = petFeeding;
        }

        public void setPetFrame(Integer petFrame) {
            this.petFrame = petFrame;
        }

        public void setReplenishIntervalHours(Integer replenishIntervalHours) {
            this.replenishIntervalHours = replenishIntervalHours;
        }

        public void setReplenishVolumeMl(Integer replenishVolumeMl) {
            this.replenishVolumeMl = replenishVolumeMl;
        }

        public void setReportType(Object reportType) {
            this.reportType = reportType;
        }

        public void setSound(Integer sound) {
            this.sound = sound;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimedReplenishSwitch(Integer timedReplenishSwitch) {
            this.timedReplenishSwitch = timedReplenishSwitch;
        }

        public void setTimerSwitch(Integer timerSwitch) {
            this.timerSwitch = timerSwitch;
        }

        public void setTimingMinutes(Integer timingMinutes) {
            this.timingMinutes = timingMinutes;
        }

        public void setTxDeviceName(String txDeviceName) {
            this.txDeviceName = txDeviceName;
        }

        public void setTxProductId(String txProductId) {
            this.txProductId = txProductId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVoiceVolume(Integer voiceVolume) {
            this.voiceVolume = voiceVolume;
        }

        public void setVolumeSetting(Integer volumeSetting) {
            this.volumeSetting = volumeSetting;
        }

        public void setVolumeSwitch(Integer volumeSwitch) {
            this.volumeSwitch = volumeSwitch;
        }

        /**
         * Keeps the caller's list instance, so later changes the caller makes to that list show up
         * through getWarnCodeList.
         */
        public void setWarnCodeList(List<WarnCodeListBean> warnCodeList) {
            this.warnCodeList = warnCodeList;
        }

        public void setWasteWaterPercent(int wasteWaterPercent) {
            this.wasteWaterPercent = wasteWaterPercent;
        }

        public void setWaterCalibration(Integer waterCalibration) {
            this.waterCalibration = waterCalibration;
        }

        public void setWaterChangeInterval(String waterChangeInterval) {
            this.waterChangeInterval = waterChangeInterval;
        }

        /**
         * Stores the bean by reference. Replacing it means calling this again; editing the held
         * bean changes it in place.
         */
        public void setWaterDataDay(WaterDataDayBean waterDataDay) {
            this.waterDataDay = waterDataDay;
        }

        public void setWaterLevel(Integer waterLevel) {
            this.waterLevel = waterLevel;
        }

        public void setWaterPlanCycle(String waterPlanCycle) {
            this.waterPlanCycle = waterPlanCycle;
        }

        /**
         * Keeps the caller's list instance, like setWarnCodeList.
         */
        public void setWaterQuality(List<WaterQualityBean> waterQuality) {
            this.waterQuality = waterQuality;
        }

        public void setWaterQualityWaterChangeMode(Integer waterQualityWaterChangeMode) {
            this.waterQualityWaterChangeMode = waterQualityWaterChangeMode;
        }

        public void setWaterSupplyMode(String waterSupplyMode) {
            this.waterSupplyMode = waterSupplyMode;
        }

        public void setWaterTemperature(Double waterTemperature) {
            this.waterTemperature = waterTemperature;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public void setWifiRssi(Integer wifiRssi) {
            this.wifiRssi = wifiRssi;
        }

        public void setWork(int work) {
            this.work = work;
        }

        /**
         * One warning entry with a code, a title, a description and an optional image. Its code is
         * a String, unlike the outer entity's int code, so comparing the two needs a conversion.
         */
        public static class WarnCodeListBean {

            private String code;
            private String desc;
            /**
             * Null when no image was set. Chaining getImage().getUrl() throws NullPointerException
             * in that case.
             */
            private ImageBean image;
            private String title;

            public String getCode() {
                return this.code;
            }

            public String getDesc() {
                return this.desc;
            }

            public ImageBean getImage() {
                return this.image;
            }

            public String getTitle() {
                return this.title;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImage(ImageBean image) {
                this.image = image;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Holds a mime string and a url string exactly as set. Neither value is parsed or
             * checked here.
             */
            public static class ImageBean {

                private String mime;
                private String url;

                public String getMime() {
                    return this.mime;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Holds counts and last times for change, drink and replenish events. The counts are ints
         * that read 0 when unset, and the times are raw strings.
         */
        public static class WaterDataDayBean {

            private int changeCount;
            private String changeTime;
            /**
             * This field and the other timestamp and id fields in this bean are typed Object.
             * Their runtime type is whatever was set, so read them with instanceof checks.
             */
            private Object createdTs;
            private Object deletedTs;
            /**
             * Unlike DataBean.deviceId, which is a long, this one is an Object. Comparing the two
             * needs a type check and a conversion first.
             */
            private Object deviceId;
            private int drinkCount;
            private String drinkTime;
            private Object id;
            private Object ownerUserId;
            private int replenishCount;
            private String replenishTime;
            private Object ts;
            private Object updatedTs;

            public int getChangeCount() {
                return this.changeCount;
            }

            public String getChangeTime() {
                return this.changeTime;
            }

            public Object getCreatedTs() {
                return this.createdTs;
            }

            public Object getDeletedTs() {
                return this.deletedTs;
            }

            public Object getDeviceId() {
                return this.deviceId;
            }

            public int getDrinkCount() {
                return this.drinkCount;
            }

            public String getDrinkTime() {
                return this.drinkTime;
            }

            public Object getId() {
                return this.id;
            }

            public Object getOwnerUserId() {
                return this.ownerUserId;
            }

            public int getReplenishCount() {
                return this.replenishCount;
            }

            public String getReplenishTime() {
                return this.replenishTime;
            }

            public Object getTs() {
                return this.ts;
            }

            public Object getUpdatedTs() {
                return this.updatedTs;
            }

            public void setChangeCount(int changeCount) {
                this.changeCount = changeCount;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public void setCreatedTs(Object createdTs) {
                this.createdTs = createdTs;
            }

            public void setDeletedTs(Object deletedTs) {
                this.deletedTs = deletedTs;
            }

            public void setDeviceId(Object deviceId) {
                this.deviceId = deviceId;
            }

            public void setDrinkCount(int drinkCount) {
                this.drinkCount = drinkCount;
            }

            public void setDrinkTime(String drinkTime) {
                this.drinkTime = drinkTime;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public void setOwnerUserId(Object ownerUserId) {
                this.ownerUserId = ownerUserId;
            }

            public void setReplenishCount(int replenishCount) {
                this.replenishCount = replenishCount;
            }

            public void setReplenishTime(String replenishTime) {
                this.replenishTime = replenishTime;
            }

            public void setTs(Object ts) {
                this.ts = ts;
            }

            public void setUpdatedTs(Object updatedTs) {
                this.updatedTs = updatedTs;
            }
        }

        /**
         * One dated quality sample. The date is a string, ntuValue is kept as a String rather than
         * a number so any numeric parsing is left to the caller, and score is an int.
         */
        public static class WaterQualityBean {

            private String date;
            private String ntuValue;
            private int score;

            public String getDate() {
                return this.date;
            }

            public String getNtuValue() {
                return this.ntuValue;
            }

            public int getScore() {
                return this.score;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setNtuValue(String ntuValue) {
                this.ntuValue = ntuValue;
            }

            /**
             * No range check is applied, so any int, negative ones included, is stored as given.
             */
            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
