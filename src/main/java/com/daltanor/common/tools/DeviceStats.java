/*
 * Fills the memory and storage fields of the shared AppTools.AppInfo snapshot and supplies a
 * generated identifier for it. Both update methods write into AppTools.getAppInfo(), so calling
 * them builds the snapshot if it does not exist yet. getOrCreateAndroidId returns "" before
 * consent; after consent it returns a random 32-hex-digit value that is created once and then kept
 * under "app_android_id".
 */
package com.daltanor.common.tools;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.util.UUID;

import unnamed.CacheManager;
import unnamed.StringUtils2;

public class DeviceStats {

    public static void updateMemoryInfo() {
        long total = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Integer division runs before the float conversion, so megabytes are truncated. Example:
        // 268,435,455 bytes / 1,048,576 gives 255, stored as "255.0". Both values describe this
        // runtime's heap.
        float totalM = total / (1024 * 1024);

        float freeM = freeMemory / (1024 * 1024);

        AppTools.getAppInfo().setFreeMemory(String.valueOf(freeM));
        AppTools.getAppInfo().setTotalMemory(String.valueOf(totalM));
    }

    public static void updateStorageInfo() {

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        availableBlocks = stat.getAvailableBlocksLong();
        // The sizes come from the data partition's block counts times block size and are formatted
        // as readable strings.
        String memory = Formatter.formatFileSize(Utils.getApp(), totalBlocks * blockSize);
        String free = Formatter.formatFileSize(Utils.getApp(), availableBlocks * blockSize);


        AppTools.getAppInfo().setFreeStorage(free);

        AppTools.getAppInfo().setTotalStorage(memory);
    }

    public static String getOrCreateAndroidId() {
        if (!AppTools.isPrivacyAgreed()) {
            return "";
        }

        String androidId = CacheManager.getInstance().getString("app_android_id");
        if (StringUtils2.isEmpty(androidId)) {
            // This is a random UUID without hyphens, not a platform value; it changes only after
            // resetPrivacyState removes it.
            androidId = UUID.randomUUID().toString().replaceAll("-", "");
            CacheManager.getInstance().putString("app_android_id", androidId);
        }

        return androidId;
    }
}
