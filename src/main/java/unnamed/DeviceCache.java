/*
 * Holds the device list in memory as a lazily created singleton and mirrors it as JSON in
 * CacheManager under one key. The constructor seeds the list from that JSON. loadFromJson and
 * saveDevices replace the list and rewrite the stored JSON. clearCache deletes the stored entry
 * and drops the singleton, so the next getInstance starts from an empty store. Reads go through
 * getDevices, which hands out the live list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.common.tools.AppTools;

import java.util.LinkedList;
import java.util.List;

public final class DeviceCache {

    private static final String KEY_DEVICES = "last_devices_data";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile DeviceCache instance;

    /**
     * 设备数据
     */
    public final List<DeviceEntity> devices = new LinkedList<>();

    private DeviceCache() {
        Logger.debug("DeviceManager");
        // 从缓存加载
        String json = readCachedJson();
        Logger.debug("cache devices:{}", json);
        try {
            List<DeviceEntity> cached = AppTools.getGson().fromJson(json,
                    new TypeToken<List<DeviceEntity>>(){}.getType());
            devices.addAll(cached);
        } catch (Exception e) {
            // A stored value that fails to parse is removed, so later constructions start from the
            // "[]" default instead.
            Logger.error(e);
            // 清除无效的缓存数据
            CacheManager.getInstance().remove(KEY_DEVICES);
        }
    }

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    public List<DeviceEntity> loadFromJson(String json) {
        // The list is cleared before parsing, so null or unparsable input leaves it empty. Null
        // input skips the cache write, while parsable input, even "[]", is stored exactly as
        // given.
        devices.clear();
        if (json != null) {
            try {
                List<DeviceEntity> data = AppTools.getGson()
                        .fromJson(json, new TypeToken<List<DeviceEntity>>(){}.getType());
                if (data != null && !data.isEmpty()) {
                    devices.addAll(data);
                }
                // 完整保存到缓存
                saveToCache(json);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return devices;
    }

    public void saveDevices(List<DeviceEntity> data) {
        devices.clear();
        devices.addAll(data);
        // 完整保存到缓存
        saveToCache(AppTools.getGson().toJson(data,
                new TypeToken<List<DeviceEntity>>(){}.getType()));
    }

    public final void saveToCache(String json) {
        CacheManager.getInstance().put(KEY_DEVICES, json, true);
    }



    public DeviceEntity findDevice(long id, long groupId) {
        for (DeviceEntity device : getDevices()) {
            // Matches on id alone and returns the first hit; groupId only appears in the log line
            // below.
            if (device.getId() == id) {
                return device;
            }
        }
        Logger.debug("deviceId:{} groupId:{} device:{}", id, groupId, null);
        return null;
    }

    public List<DeviceEntity> getDevices() {
        // Returns the live list, not a copy, so changes made by callers alter the cached state
        // directly.
        return devices;
    }

    /**
     * 手机缓存数据
     */
    public String readCachedJson() {
        return CacheManager.getInstance().getString(KEY_DEVICES, "[]");
    }
    public int count() {
        int count = 0;
        for (DeviceEntity device : getDevices()) {
            count++;
        }
        return count;
    }
    public boolean hasDevices() {
        return !getDevices().isEmpty();
    }
    public void clearCache() {
        CacheManager.getInstance().remove(KEY_DEVICES);
        // Only the persisted entry and the static reference are cleared; holders of the old
        // instance keep its list.
        instance = null;
    }
}
