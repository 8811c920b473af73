/*
 * Time helpers built on DateParser's clock and an offset in seconds read from CacheManager. They
 * give the adjusted current time in milliseconds or seconds, month lengths, default-locale date
 * strings, conversion between epoch milliseconds and DateEntity, and the app's first-install time.
 */
package unnamed;

import com.daltanor.common.entity.DateEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {

    public static long adjustedTimeMillis() {
        // The offset is in seconds, so it is scaled to milliseconds first; an offset of 5 adds
        // 5000 ms.
        return DateParser.currentTimeMillis() + TimeUtils.getTimeAdjustment() * 1000L;
    }

    public static long adjustedTimeSeconds() {
        // Milliseconds are divided down before the offset is added, which drops any fraction of a
        // second.
        return DateParser.currentTimeMillis() / 1000L + TimeUtils.getTimeAdjustment();
    }

    public static long getTimeAdjustment() {
        // With no stored offset the default is 0, and both adjusted clocks then equal the raw
        // clock.
        return CacheManager.getInstance().getLong("app_adjust_ts", 0L);
    }

    public static int daysInMonth(int year, int month) {
        switch (month) {
            // The default branch handles February and also any month outside 1 to 12 with the leap
            // rule. A year divisible by 400 gives 29, one divisible by 100 but not by 400 gives
            // 28, and any other year divisible by 4 gives 29.
            default: {
                if (year % 400 == 0 || year % 100 != 0 && year % 4 == 0) {
                    return 29;
                }
                return 28;
            }
            case 4:
            case 6:
            case 9:
            case 11: {
                return 30;
            }
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: {
                return 31;
            }
        }
    }

    public static String currentDateString() {
        // Each call builds a fresh formatter, so no SimpleDateFormat instance is shared between
        // threads.
        return DateParser.formatNow(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    public static String currentDateTimeString() {
        return DateParser.formatNow(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()));
    }

    public static DateEntity toDateEntity(long time) {
        DateEntity entity = new DateEntity();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        entity.setYear(c.get(Calendar.YEAR));
        // Calendar months are zero-based, so adding 1 stores January as 1.
        entity.setMonth(c.get(Calendar.MONTH) + 1);
        entity.setDay(c.get(Calendar.DAY_OF_MONTH));
        entity.setHour(c.get(Calendar.HOUR_OF_DAY));
        entity.setMinute(c.get(Calendar.MINUTE));
        // Seconds are not copied, so the entity carries minute precision.
        return entity;
    }

    public static long toMillis(DateEntity entity) {
        // Every field is zero-padded, the year to four digits and the others to two, giving a
        // fixed-width string for DateParser.parseMillis.
        String time = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d",
                entity.getYear(),
                entity.getMonth(),
                entity.getDay(),
                entity.getHour(),
                entity.getMinute(),
                entity.getSecond());
        return DateParser.parseMillis(time);
    }

    /** When the app was first installed (ms), 0 if unknown. */
    public static long getInstallTime() {
        try {
            android.content.Context context = com.daltanor.lib.utils.Utils.getApp();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Now in seconds, with the server's offset. */
    public static long getTimestamp() {
        return adjustedTimeSeconds();
    }
}
