/*
 * Keeps a short in-memory list of recent notification records. record builds an entry from a
 * StatusBarNotification when the device check passes and the reason is positive; addRecord appends
 * it and then trims the list. Storage is a static copy-on-write list, so readers iterating it see
 * a snapshot while others add.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NotificationCache {
   public static List<NotificationCache.NotificationRecord> records = new CopyOnWriteArrayList();

   public static void trimExpired() {
      // Walks backwards so removals do not shift unvisited indexes; entries older than 5000 ms of
      // elapsed realtime are dropped.
      for(int i = records.size() - 1; i >= 0; --i) {
         NotificationCache.NotificationRecord record = (NotificationCache.NotificationRecord)records.get(i);
         if (SystemClock.elapsedRealtime() - record.postTime > 5000L) {
            records.remove(record);
         }
      }

      // Only the oldest entry is removed per call, so the cap of 10 holds only while every add
      // goes through addRecord.
      if (records.size() > 10) {
         records.remove(0);
      }
   }

   public static void record(Context context, StatusBarNotification sbn, int zeroReason) {
      if (DeviceUtils.isEnabled(context) && zeroReason > 0 && sbn != null) {
         addRecord(
            new NotificationCache.NotificationRecord(sbn.getKey(), SystemClock.elapsedRealtime(), zeroReason, NotificationUtils.extractActions(sbn.getNotification()))
         );
      }
   }

   public static void addRecord(NotificationCache.NotificationRecord record) {
      records.add(record);
      trimExpired();
   }

   public static class NotificationRecord {
      public final String key;
      public final long postTime;
      public final int count;
      public final Notification.Action[] actions;

      public NotificationRecord(String key, long postTime, int count, Notification.Action[] actions) {
         this.key = key;
         this.postTime = postTime;
         this.count = count;
         this.actions = actions;
      }
   }
}
