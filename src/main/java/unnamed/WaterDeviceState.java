/*
 * Models the states a water device screen can show as one abstract type with fixed subclasses.
 * Five carry data: the device header with warnings, usage counts and times, a water quality list,
 * one work record, and the work record filter header. Each compares, hashes and prints by its
 * fields. The other five are single shared instances for error, loading, idle, empty and none.
 * Both constructors of the base class sit behind a private no-argument one, and every subclass
 * passes a null marker.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.daltanor.feature.device.event.DeviceDetailInfo;
import com.daltanor.feature.device.event.WarnCodeItem;
import com.daltanor.feature.device.repository.entity.WaterDeviceDetailEntity;

import java.util.List;
import java.util.Map;

/**
 * 水机状态
 *
 */
public abstract class WaterDeviceState {
    /**
     * 设备状态()
     *
     * @property deviceName 设备名称
     * @property status     设备状态
     * @property warnCodeList  故障信息集合
     */
    public static final class DeviceWaterTop extends WaterDeviceState {
        /**
         * deviceName, status and warnCodeList are hashed without null checks, so they must be
         * non-null; deviceInfo may be null.
         */
        public final String deviceName;
        public final String status;
        /**
         * Unlike the other fields, this reference is not final and can be reassigned after
         * construction.
         */
        public List warnCodeList;
        public final DeviceDetailInfo deviceInfo;

        public DeviceWaterTop(String deviceName, String status, List<WarnCodeItem> warnCodeList, DeviceDetailInfo deviceInfo) {
            super(null);
            this.deviceName = deviceName;
            this.status = status;
            this.warnCodeList = warnCodeList;
            this.deviceInfo = deviceInfo;
        }

        public DeviceWaterTop(String deviceName, String status, List list, DeviceDetailInfo deviceDetailInfo, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Only bit 4 is consulted: when set, the list argument is replaced by an empty list.
            // The other arguments are always taken as given.
            this(deviceName, status, (mask & 4) != 0 ? CollectionUtils.emptyList() : list, deviceDetailInfo);
        }

        public final String getDeviceName() {
            return this.deviceName;
        }
        public final String getStatus() {
            return this.status;
        }
        public final List getWarnCodeList() {
            return this.warnCodeList;
        }
        public final DeviceDetailInfo getDeviceInfo(){
            return this.deviceInfo;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceWaterTop)) {
                return false;
            }
            DeviceWaterTop deviceWaterTop = (DeviceWaterTop) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so
            // the lists match element by element in order.
            if (!Intrinsics.areEqual(this.deviceName, deviceWaterTop.deviceName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.status, deviceWaterTop.status)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.warnCodeList, deviceWaterTop.warnCodeList)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.deviceInfo, deviceWaterTop.deviceInfo)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {

            // Folds the first three fields with multiplier 31, then adds the deviceInfo hash. A
            // null deviceInfo adds nothing, which gives the same result as adding 0.
            int hashCode = ((((this.deviceName.hashCode() * 31) + this.status.hashCode()) * 31) + this.warnCodeList.hashCode()) * 31;
            if (this.deviceInfo == null) {
                return hashCode;
            }
            return hashCode + this.deviceInfo.hashCode();
        }

        @Override
        public String toString() {
            String deviceName = this.deviceName;
            String status = this.status;
            List warnCodeList = this.warnCodeList;
            DeviceDetailInfo deviceInfo = this.deviceInfo;
            return "DeviceWaterTop(deviceName=" + deviceName + ", status=" + status + ", warnCodeList=" + warnCodeList + ", deviceInfo=" + deviceInfo + ")";
        }
    }

    /**
     * Groups three usage counters, replenish, change and drink, each with a time string. The
     * counts are compared directly, and the times may be null.
     */
    public static final class WaterStatsCard extends WaterDeviceState {
        public final int replenishCount;
        public final String replenishTime;
        public final int changeCount;
        public final String changeTime;
        public final int drinkCount;
        public final String drinkTime;

        public WaterStatsCard(int replenishCount, String replenishTime, int changeCount, String changeTime, int drinkCount, String drinkTime) {
            super((DefaultConstructorMarker) null);
            this.replenishCount = replenishCount;
            this.replenishTime = replenishTime;
            this.changeCount = changeCount;
            this.changeTime = changeTime;
            this.drinkCount = drinkCount;
            this.drinkTime = drinkTime;
        }

        public final int getReplenishCount() {
            return this.replenishCount;
        }

        public final String getReplenishTime() {
            return this.replenishTime;
        }

        public final int getChangeCount() {
            return this.changeCount;
        }

        public final String getChangeTime() {
            return this.changeTime;
        }

        public final int getDrinkCount() {
            return this.drinkCount;
        }

        public final String getDrinkTime() {
            return this.drinkTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WaterStatsCard)) {
                return false;
            }
            WaterStatsCard waterStatsCard = (WaterStatsCard) obj;
            if (this.replenishCount != waterStatsCard.replenishCount) {
                return false;
            }
            if (!Intrinsics.areEqual(this.replenishTime, waterStatsCard.replenishTime)) {
                return false;
            }
            if (this.changeCount != waterStatsCard.changeCount) {
                return false;
            }
            if (!Intrinsics.areEqual(this.changeTime, waterStatsCard.changeTime)) {
                return false;
            }
            if (this.drinkCount != waterStatsCard.drinkCount) {
                return false;
            }
            if (!Intrinsics.areEqual(this.drinkTime, waterStatsCard.drinkTime)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int replenishHash = this.replenishCount * 31;
            String replenishTime = this.replenishTime;
            int drinkTimeHash = 0;
            // Null time strings contribute 0. For example, replenishCount 2, changeCount 0 and
            // drinkCount 1 with all times null give ((62 × 31 + 0) × 31) = 59582, then (59582 × 31
            // + 1) × 31 = 57258333.
            int hashCode = (((replenishHash + (replenishTime == null ? 0 : replenishTime.hashCode())) * 31) + this.changeCount) * 31;
            String changeTime = this.changeTime;
            int hashCode2 = (((hashCode + (changeTime == null ? 0 : changeTime.hashCode())) * 31) + this.drinkCount) * 31;
            String drinkTime = this.drinkTime;
            if (drinkTime != null) {
                drinkTimeHash = drinkTime.hashCode();
            }
            return hashCode2 + drinkTimeHash;
        }

        @Override
        public String toString() {
            int replenishCount = this.replenishCount;
            String replenishTime = this.replenishTime;
            int changeCount = this.changeCount;
            String changeTime = this.changeTime;
            int drinkCount = this.drinkCount;
            String drinkTime = this.drinkTime;
            return "WaterStatsCard(replenishCount=" + replenishCount + ", replenishTime=" + replenishTime + ", changeCount=" + changeCount + ", changeTime=" + changeTime + ", drinkCount=" + drinkCount + ", drinkTime=" + drinkTime + ")";
        }
    }

    /**
     * Wraps one list of water quality entries. The list must be non-null because hashCode calls it
     * directly.
     */
    public static final class WaterQuality extends WaterDeviceState {
        public final List waterQualityList;

        public WaterQuality(List<? extends WaterDeviceDetailEntity.DataBean.WaterQualityBean> waterQualityList) {
            super(null);
            this.waterQualityList = waterQualityList;
        }

        public final List getWaterQualityList() {
            return this.waterQualityList;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WaterQuality)) {
                return false;
            }
            WaterQuality waterQuality = (WaterQuality) obj;
            // Lists compare element by element in order through their own equals.
            if (!Intrinsics.areEqual(this.waterQualityList, waterQuality.waterQualityList)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.waterQualityList.hashCode();
        }

        @Override
        public String toString() {

            return "WaterQuality(waterQualityList=" + this.waterQualityList + ")";
        }
    }

    /**
     * Describes one work log entry. All seven fields take part in equality and hashing, and every
     * string must be non-null because hashCode calls each one directly.
     */
    public static final class WaterWorkRecord extends WaterDeviceState {
        public final long logId;
        public final String time;
        public final String content;
        public final String thumbnailUrl;
        public final String videoUrl;
        public final String type;
        public final String petName;

        public WaterWorkRecord(long logId, String time, String content, String thumbnailUrl, String videoUrl, String type, String petName) {
            super(null);
            this.logId = logId;
            this.time = time;
            this.content = content;
            this.thumbnailUrl = thumbnailUrl;
            this.videoUrl = videoUrl;
            this.type = type;
            this.petName = petName;
        }

        public final long getLogId() {
            return this.logId;
        }

        public final String getTime() {
            return this.time;
        }

        public final String getContent() {
            return this.content;
        }

        public final String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        public final String getVideoUrl() {
            return this.videoUrl;
        }

        public final String getPetName() {
            return this.petName;
        }

        public WaterWorkRecord(long logId, String time, String content, String thumbnailUrl, String videoUrl, String type, String petName, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 1 sets logId to 0, bit 8 sets thumbnailUrl to "", bit 16 sets videoUrl to "" and
            // bit 32 loads type from a string resource. Bits 2, 4 and 64 are not consulted, so
            // time, content and petName are always taken as passed.
            this((mask & 1) != 0 ? 0L : logId, time, content, (mask & 8) != 0 ? "" : thumbnailUrl, (mask & 16) != 0 ? "" : videoUrl, (mask & 32) != 0 ? StringUtils2.getString2(StringRes2.DEFAULT_TYPE) : type, petName);
        }

        public static WaterWorkRecord copyDefault(
                WaterWorkRecord waterWorkRecord,
                long logId,
                String time,
                String content,
                String thumbnailUrl,
                String videoUrl,
                String type,
                String petName,
                int mask,
                Object marker
        ) {
            // Each set bit from 1 to 64 keeps the existing record's field in place of the
            // argument. For example, mask 66 (2 + 64) keeps time and petName and takes every other
            // field from the arguments.
            return waterWorkRecord.copy((mask & 1) != 0 ? waterWorkRecord.logId : logId, (mask & 2) != 0 ? waterWorkRecord.time : time, (mask & 4) != 0 ? waterWorkRecord.content : content, (mask & 8) != 0 ? waterWorkRecord.thumbnailUrl : thumbnailUrl, (mask & 16) != 0 ? waterWorkRecord.videoUrl : videoUrl, (mask & 32) != 0 ? waterWorkRecord.type : type, (mask & 64) != 0 ? waterWorkRecord.petName : petName);
        }

        public final WaterDeviceState.WaterWorkRecord copy(long logId, String time, String content, String thumbnailUrl, String videoUrl, String type, String petName) {
            // Always builds a new instance and leaves the receiver unchanged.
            return new WaterWorkRecord(logId, time, content, thumbnailUrl, videoUrl, type, petName);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WaterWorkRecord)) {
                return false;
            }
            WaterWorkRecord waterWorkRecord = (WaterWorkRecord) obj;
            if (this.logId != waterWorkRecord.logId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.time, waterWorkRecord.time)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.content, waterWorkRecord.content)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.thumbnailUrl, waterWorkRecord.thumbnailUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.videoUrl, waterWorkRecord.videoUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, waterWorkRecord.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.petName, waterWorkRecord.petName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines all seven fields in declaration order with multiplier 31, starting from
            // Long.hashCode(logId).
            return (((((((((((Long.hashCode(this.logId) * 31) + this.time.hashCode()) * 31) + this.content.hashCode()) * 31) + this.thumbnailUrl.hashCode()) * 31) + this.videoUrl.hashCode()) * 31) + this.type.hashCode()) * 31) + this.petName.hashCode();
        }

        @Override
        public String toString() {
            long logId = this.logId;
            String time = this.time;
            String content = this.content;
            String thumbnailUrl = this.thumbnailUrl;
            String videoUrl = this.videoUrl;
            String type = this.type;
            String petName = this.petName;
            return "WaterWorkRecord(logId=" + logId + ", time=" + time + ", content=" + content + ", thumbnailUrl=" + thumbnailUrl + ", videoUrl=" + videoUrl + ", type=" + type + ", petName=" + petName + ")";
        }
    }

    /**
     * Holds the filter selection for the work record list together with a map from date strings to
     * feed data strings. Only currentPetId may be null when hashing.
     */
    public static final class WaterWorkRecordHeader extends WaterDeviceState {
        public final String selectedDate;
        public final String currentFilterType;
        public final String currentPetId;
        public final Map feedDataByDate;

        public WaterWorkRecordHeader(String selectedDate, String currentFilterType, String currentPetId, Map<String, String> feedDataByDate) {
            super(null);
            this.selectedDate = selectedDate;
            this.currentFilterType = currentFilterType;
            this.currentPetId = currentPetId;
            this.feedDataByDate = feedDataByDate;
        }

        public final String getSelectedDate() {
            return this.selectedDate;
        }

        public final String getCurrentFilterType() {
            return this.currentFilterType;
        }

        public final String getCurrentPetId() {
            return this.currentPetId;
        }

        public final Map getFeedDataByDate() {
            return this.feedDataByDate;
        }

        public WaterWorkRecordHeader(String selectedDate, String currentFilterType, String currentPetId, Map map, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 2 sets the filter to "all", bit 4 clears the pet id to null and bit 8
            // substitutes an empty map. Bit 1 is not consulted, so selectedDate is always
            // required.
            this(selectedDate, (mask & 2) != 0 ? "all" : currentFilterType, (mask & 4) != 0 ? null : currentPetId, (mask & 8) != 0 ? MapUtils.emptyMap() : map);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WaterWorkRecordHeader)) {
                return false;
            }
            WaterWorkRecordHeader waterWorkRecordHeader = (WaterWorkRecordHeader) obj;
            if (!Intrinsics.areEqual(this.selectedDate, waterWorkRecordHeader.selectedDate)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.currentFilterType, waterWorkRecordHeader.currentFilterType)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.currentPetId, waterWorkRecordHeader.currentPetId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.feedDataByDate, waterWorkRecordHeader.feedDataByDate)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = ((this.selectedDate.hashCode() * 31) + this.currentFilterType.hashCode()) * 31;
            String currentPetId = this.currentPetId;
            // A null currentPetId contributes 0 before the map's hash is folded in.
            return ((hashCode + (currentPetId == null ? 0 : currentPetId.hashCode())) * 31) + this.feedDataByDate.hashCode();
        }

        @Override
        public String toString() {
            String selectedDate = this.selectedDate;
            String currentFilterType = this.currentFilterType;
            String currentPetId = this.currentPetId;
            Map feedDataByDate = this.feedDataByDate;
            return "WaterWorkRecordHeader(selectedDate=" + selectedDate + ", currentFilterType=" + currentFilterType + ", currentPetId=" + currentPetId + ", feedDataByDate=" + feedDataByDate + ")";
        }
    }

    public static final class ErrorState extends WaterDeviceState {
        /**
         * The private constructor leaves this as the only ErrorState. Without an equals override,
         * comparison is by identity, which matches because only one instance exists.
         */
        public static final ErrorState INSTANCE = new ErrorState();

        private ErrorState() {
            super(null);
        }
    }

    public static final class LoadingState extends WaterDeviceState {
        /**
         * The private constructor leaves this as the only LoadingState, so identity comparison is
         * enough.
         */
        public static final LoadingState INSTANCE = new LoadingState();

        private LoadingState() {
            super(null);
        }
    }

    public static final class IdleState extends WaterDeviceState {
        /**
         * The private constructor leaves this as the only IdleState, so identity comparison is
         * enough.
         */
        public static final IdleState INSTANCE = new IdleState();

        private IdleState() {
            super(null);
        }
    }

    public static final class EmptyState extends WaterDeviceState {
        /**
         * The private constructor leaves this as the only EmptyState, so identity comparison is
         * enough.
         */
        public static final EmptyState INSTANCE = new EmptyState();

        private EmptyState() {
            super(null);
        }
    }

    public static final class NoneState extends WaterDeviceState {
        /**
         * The private constructor leaves this as the only NoneState, so identity comparison is
         * enough.
         */
        public static final NoneState INSTANCE = new NoneState();

        private NoneState() {
            super(null);
        }
    }

    private WaterDeviceState() {
    }

    /**
     * Every subclass constructor goes through here with a null marker; the marker is ignored and
     * only delegates to the private constructor.
     */
    public WaterDeviceState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
