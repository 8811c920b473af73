/*
 * Once per process, compares the identity values held in shared preferences with the record in the
 * identity file and reports a diagnostic event when they disagree. requestColdCompare queues a
 * single task. That task, holding PrefsFiles.lock, takes a one-time snapshot of all preference
 * values and the preferences file size, then hands the comparison to Dispatcher. reportColdCompare
 * reads the file record and decrypts each preference field to classify it against the file. It
 * returns quietly when both sides agree and otherwise sends a "file_bad" or "diff" event.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.executor.TaskExecutor;
import cn.jiguang.log.Logger;
import cn.jiguang.report.DiagReporter;

final class IdentityColdCompare {  // 冷启动时对比 sp 与 identity file
    private static final String TAG = "IdentityColdCompare";
    private static volatile boolean requested;    // 公共触发入口只排队一次
    private static boolean snapshotTaken;  // sp 快照只取一次，防重复

    /**
     * Holds the copied values and the file size together, so the later comparison sees one
     * consistent moment even if preferences change afterwards.
     */
    public static final class Snapshot {
        final Map<String, Object> values;    // sp 全量值快照（加密态）
        final long fileSize;  // 冻结时的 sp 文件字节数（-1 表示文件不存在）

        public Snapshot(Map<String, Object> values, long fileSize) {
            this.values = values;
            this.fileSize = fileSize;
        }
    }

    /**
     * Result codes: 1 means both sides are empty or equal, and 0 means both are present but
     * differ. -1 means only the preference side is empty, and -2 means only the file side is
     * empty. -3 means the preference value is present but decrypts to empty; its key is added to
     * decFail. A non-String stored value counts as empty.
     */
    private static int compareField(Map<String, Object> values, String key,
                                    String peerPlain, JSONArray decFail) {
        Object encObj = values.get(key);
        String enc = encObj instanceof String ? (String) encObj : "";
        String plain = "";
        if (!TextUtils.isEmpty(enc)) {
            plain = PrefsFiles.decrypt(enc);
        }
        if (!TextUtils.isEmpty(enc) && TextUtils.isEmpty(plain)) {
            decFail.put(key);
            return -3;
        }
        boolean spEmpty = TextUtils.isEmpty(plain);
        boolean peerEmpty = TextUtils.isEmpty(peerPlain);
        if (spEmpty && peerEmpty) {
            return 1;
        }
        if (spEmpty) {
            return -1;
        }
        if (peerEmpty) {
            return -2;
        }
        return plain.equals(peerPlain) ? 1 : 0;
    }

    public static void reportColdCompare(Context ctx, Map<String, Object> values,
                                         long spSizeSnapshot) {
        IdentityFileProbe.ProbeResult pr = IdentityFileProbe.snapshotRecord(ctx);
        // A missing identity file leaves nothing to compare, so no event is sent.
        if (!pr.available) {
            Logger.info(TAG, "file_none, skip");
            return;
        }
        try {
            JSONObject ev = new JSONObject();
            ev.put("sp_sz", spSizeSnapshot);
            Object stateObj = values.get("state");
            // Values are read by exact boxed type. A missing state, or one not stored as Integer,
            // becomes -1; the same applies to ver as Long.
            int spState = stateObj instanceof Integer ? (Integer) stateObj : -1;
            ev.put("sp_state", spState);
            long spVer = values.get("ver") instanceof Long
                    ? (Long) values.get("ver") : -1L;
            ev.put("sp_ver", spVer);
            IdentityFileProbe.IdentityRecord r = pr.record;
            // A null record means the file exists but could not be decoded. The probe's reason and
            // detail are sent as "file_bad" instead of a field diff.
            if (r == null) {
                String dt = pr.reason + (pr.detail != null ? ", " + pr.detail : "");
                DiagReporter.report(ctx, "identity_file_v1", "cold", "file_bad",
                        pr.fileSize, dt, null, ev, null);
                return;
            }
            // 解密后逐字段对账
            JSONArray decFail = new JSONArray();
            // A uid of zero or less counts as empty, so a preference side without a uid compares
            // as 1 rather than as a mismatch.
            String peerUid = r.uid > 0 ? String.valueOf(r.uid) : "";
            int cUid = compareField(values, "uid_n", peerUid, decFail);
            int cPwd = compareField(values, "pwd_n", r.password, decFail);
            int cRid = compareField(values, "rid_n", r.registrationId, decFail);
            int cDid = compareField(values, "device_id_n", r.deviceId, decFail);
            boolean registeredMatch = cUid == 1 && cPwd == 1 && cRid == 1;
            // sp 有 state、凭据一致且 did 一致或 file 侧为空时视为相同
            if (stateObj != null
                    && registeredMatch && (cDid == 1 || cDid == -2)) {
                Logger.info(TAG, "same, did=" + cDid);
                return;
            }
            ev.put("c_uid", cUid);
            ev.put("c_pwd", cPwd);
            ev.put("c_rid", cRid);
            ev.put("c_did", cDid);
            if (decFail.length() > 0) {
                ev.put("dec_fail", decFail);
            }
            // sp 与 file 的版本关系
            String rel = stateObj == null ? "sp_none"
                    : spVer == r.spVersion ? "eq"
                    : spVer < r.spVersion ? "sp_behind" : "file_behind";
            ev.put("rel", rel);
            ev.put("file_state", r.state);
            ev.put("file_sp_ver", r.spVersion);
            ev.put("file_gen", r.generation);
            ev.put("file_eid", r.eventId);
            ev.put("file_event_time", r.eventTime);
            // Elapsed time since the event that wrote the file record, measured on the wall clock,
            // so clock changes can skew it.
            ev.put("age_ms", System.currentTimeMillis() - r.eventTime);
            DiagReporter.report(ctx, "identity_file_v1", "cold", "diff",
                    pr.fileSize, null, null, ev, null);
        } catch (Throwable t) {
            Logger.warn(TAG, "cold compare failed, " + t.getMessage());
        }
    }

    public static void submitColdCompare(final Context ctx) {
        // The snapshot is taken on the calling thread. Through requestColdCompare that thread
        // holds the lock, while the slower comparison runs later outside it.
        final Snapshot snap = takeSnapshot(ctx);
        if (snap == null) {
            return;
        }
        Dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                reportColdCompare(ctx, snap.values, snap.fileSize);
            }
        });
    }

    private static Snapshot takeSnapshot(Context ctx) {
        // Only the first call gets a snapshot; later calls return null, so at most one comparison
        // is dispatched.
        if (snapshotTaken) {
            return null;
        }
        snapshotTaken = true;
        try {
            File main = PrefsFiles.fileFor(ctx, ".xml");
            Map<String, Object> all = new HashMap<>(
                    PrefsFiles.sharedPrefs(ctx).getAll());
            // A file size of -1 marks a preferences file that does not exist yet.
            long size = main.exists() ? main.length() : -1L;
            return new Snapshot(all, size);
        } catch (Throwable t) {
            Logger.warn(TAG, "take snapshot failed, " + t.getMessage());
            return null;
        }
    }

    public static void requestColdCompare(final Context ctx) {
        if (requested) {
            return;
        }
        // The flag is set before queueing, so a failed submission is logged but never attempted
        // again.
        requested = true;
        try {
            TaskExecutor.execute("FUTURE_TASK", new Runnable() {
                @Override
                public void run() {
                    // sp 值与文件大小在同一把锁里捕获
                    synchronized (PrefsFiles.lock) {
                        submitColdCompare(ctx);
                    }
                }
            });
        } catch (Throwable t) {
            Logger.warn(TAG, "request cold compare failed, " + t.getMessage());
        }
    }
}
