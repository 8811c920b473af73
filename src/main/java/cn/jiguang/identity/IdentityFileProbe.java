/*
 * Keeps an identity record in a file through ProbeRecordFile and mirrors it in an in-memory
 * CachedRecord. Only the owner process writes, through commitRegister or commitClear. Under the
 * static lock each commit loads the disk record once, builds the next record with generation plus
 * one and publishes it. Publishing encodes to JSON with encrypted fields and verifies the bytes by
 * decoding them before writing. Success updates the cache; failure caches a downgraded copy and
 * schedules delayed retries that give way to newer generations. A thread-local slot keeps the
 * first failure for result reports.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.config.Constants;
import cn.jiguang.executor.TaskExecutor;
import cn.jiguang.log.Logger;
import cn.jiguang.process.ProcessChecker;
import cn.jiguang.utils.AppContextHolder;
import cn.jiguang.utils.CryptoUtils;

import org.json.JSONObject;

public final class IdentityFileProbe {
    private static final String TAG = "IdentityFileProbe";

    private static volatile long baseDelayMs = 5000L;
    /**
     * Also serves as the initialization flag for initStore; it is assigned after sharedStore, so a
     * non-null cache implies the store exists.
     */
    private static volatile CachedRecord<IdentityRecord> recordCache;
    private static volatile ProbeRecordFile sharedStore;  // file 句柄
    /**
     * Retry delays indexed by retry count: 0 waits 5000 ms, 1 waits 30000 ms, 2 waits 120000 ms.
     * Count 3 never reaches this table.
     */
    private static final long[] retryDelays = new long[]{5000L, 30000L, 120000L};
    /**
     * Set only after a successful disk load, so a failed or empty load is attempted again on the
     * next commit.
     */
    private static volatile boolean loaded = false;
    /**
     * Present only while publishGuarded or snapshotRecord runs on this thread; elsewhere
     * recordFileError just logs.
     */
    private static final ThreadLocal<String[]> diagSlot = new ThreadLocal<>();  // [0]=kind [1]=detail;收集的失败上下文

    private IdentityFileProbe() {
    }

    private static boolean publishWithRetry(Context ctx, IdentityRecord next, int retryCount, long opStartMs) {
        // Encoding failure gives stage "encode". No write or retry follows, and the result is
        // reported as final.
        byte[] body = encodeRecord(next);
        String earlyStage;
        if (body == null) {
            earlyStage = "encode";
        } else {
            // Decoding the bytes just produced checks that the record would be readable back, for
            // example that a state-3 record still carries its credential after encryption.
            IdentityRecord verify = decodeRecord(body);
            if (verify != null) {
                boolean ok;
                try {
                    ok = storeFor(ctx).publishVerified(body);
                } catch (Throwable t) {
                    Logger.warn(TAG, "publish error, " + t.getMessage());
                    IdentityFileProbe.recordFileError(ctx, "identity_file_v1", "publish", "thrown",
                            getFileSize(ctx), "gen=" + next.generation + ", " + t);
                    ok = false;
                }
                if (ok) {
                    IdentityFileProbe.installRecord(ctx, next);
                    Logger.info(TAG, "identity durable, state=" + next.state + ", gen=" + next.generation);
                } else {
                    try {
                        // On a failed write the cache gets the record with state 3 lowered to 2,
                        // so memory does not report a state that may not be on disk.
                        IdentityFileProbe.installRecord(ctx, IdentityFileProbe.downgradeRecord(next));
                    } catch (Throwable t) {
                        Logger.warn(TAG, "install pending failed, " + t.getMessage());
                    }
                    IdentityFileProbe.scheduleRetry(ctx, next, retryCount);
                }
                // Example: a failure with retryCount 0 is reported as non-final because a retry
                // follows. A failure with retryCount 3 is final, with stage "retry", because
                // scheduleRetry stops there.
                boolean thrown = !ok && retryCount >= 3;
                IdentityFileProbe.notifyPublishResult(ctx, next, retryCount, ok, thrown ? "retry" : null,
                        ok || thrown, opStartMs);
                return ok;
            }
            Logger.critical(TAG, "publish reject, encode round-trip fail, state=" + next.state);
            // decodeRecord has already filled the slot with kind "decode", so this "encode" entry
            // is only logged. The report below then takes "decode" from the slot, since earlyStage
            // is null.
            IdentityFileProbe.recordFileError(ctx, "identity_file_v1", "publish", "encode",
                    getFileSize(ctx), "state=" + next.state + ", gen=" + next.generation);
            earlyStage = null;
        }
        // Encode failures and round-trip rejects are final: no retry is scheduled for bytes that
        // cannot be read back.
        IdentityFileProbe.notifyPublishResult(ctx, next, retryCount, false, earlyStage, true, opStartMs);
        return false;
    }

    private static IdentityRecord decodeRecord(byte[] body) {
        try {
            JSONObject root = new JSONObject(new String(body, "UTF-8"));
            // A missing "g" or "st" key throws and lands in the catch, so absence is rejected like
            // a bad value.
            long gen = root.getLong("g");
            if (gen <= 0) {
                Logger.warn(TAG, "decode reject, bad gen=" + gen);
                recordDecodeError(body, "gen=" + gen);
                return null;
            }
            int st = root.getInt("st");
            // Only states 2 to 5 are accepted, so the in-memory empty state 1 can never be read
            // back from disk.
            if (st != 2 && st != 3 && st != 4 && st != 5) {
                Logger.warn(TAG, "decode reject, bad state=" + st);
                recordDecodeError(body, "state=" + st);
                return null;
            }
            // The uid is stored as an encrypted decimal string. An empty, undecryptable or
            // non-numeric value becomes 0, which state 3 then rejects.
            long uid = parseLongOrDefault(decryptField(root.optString("uid", "")), 0L);
            String pwd = decryptField(root.optString("pwd", ""));
            String rid = decryptField(root.optString("rid", ""));
            long rt = root.optLong("rt", 0L);
            String did = decryptField(root.optString("did", ""));
            if (st == 3 && (uid <= 0 || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rid))) {
                Logger.warn(TAG, "decode reject, READY without valid credential");
                recordDecodeError(body, "cred");
                return null;
            }
            return new IdentityRecord(st, uid, pwd, rid, rt, did, gen,
                    root.optString("event_id", ""), root.optLong("event_time_ms", 0L),
                    root.optLong("sp_ver", 0L));
        } catch (Throwable t) {
            Logger.warn(TAG, "decode failed, " + t.getMessage());
            recordDecodeError(body, t.toString());
            return null;
        }
    }

    private static Context getAppContext(Context context) {
        if (context == null) {
            return AppContextHolder.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static boolean isOwnerProcess(Context context) {
        try {
            return ProcessChecker.isOwnerProcess(context);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Used only for diagnostics; any failure reads as -1.
     */
    private static long getFileSize(Context context) {
        try {
            return storeFor(context).fileLength();
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Exposes the commit lock so retry tasks serialize with commits in this process.
     */
    public static Object getLock() {
        return lock;
    }

    /** 懒初始化 file 句柄与内存缓存（双重检查）。 */
    private static void initStore(Context ctx) {
        // Double-checked lazy setup: the volatile recordCache is tested without the lock first,
        // then again inside it.
        if (recordCache != null) {
            return;
        }
        synchronized (IdentityFileProbe.class) {
            if (recordCache != null) {
                return;
            }
            // The listener keeps the application context, falling back to the given one, rather
            // than a possibly shorter-lived caller context.
            final Context app = ctx.getApplicationContext();
            final Context finalApp = app == null ? ctx : app;
            sharedStore = new ProbeRecordFile(
                    ProbeRecordFile.fileInFilesDir(ctx, "jcore_sp_diag_v1"), "identity_file_v1",
                    new ProbeRecordFile.Listener() {
                        @Override
                        public void onEvent(String op, String kind, long fileBytes, String detail) {
                            // File-level events from the store go through reportFileError, so they
                            // land in the current thread's slot when one is active.
                            reportFileError(finalApp, "identity_file_v1", op, kind, fileBytes,
                                    detail);
                        }
                    });
            recordCache = new CachedRecord<IdentityRecord>(sharedStore,
                    new CachedRecord.Codec<IdentityRecord>() {
                    });
        }
    }

    private static void loadOwnerRecord(Context ctx) {
        if (loaded) {
            return;
        }
        // An already cached record, for example one installed by a publish, is newer than or equal
        // to disk, so loading is skipped.
        if (recordCache != null && recordCache.getValue() != null) {
            return;
        }
        try {
            byte[] body = storeFor(ctx).readRecord();
            IdentityRecord r = body != null ? decodeRecord(body) : null;
            if (r != null) {
                installRecord(ctx, r);
                loaded = true;
            } else if (storeFor(ctx).exists()) {
                Logger.error(TAG, "owner load: file exists but unreadable, identity will be rebuilt");
                IdentityFileProbe.recordFileError(ctx, "identity_file_v1", "load", "rebuild",
                        storeFor(ctx).fileLength(),
                        body == null ? "frame" : "decode");
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "owner load failed, " + t.getMessage());
        }
    }

    /**
     * Unlike the app-key check, a violation here is only logged; nothing is sent to ErrorReporter.
     */
    private static boolean checkOwnerWrite(Context context, String op) {
        if (context == null) {
            return false;
        }
        if (isOwnerProcess(context)) {
            return true;
        }
        String msg = "identity write violation, op=" + op + ", cur process is not owner";
        Throwable t = new Throwable();
        Logger.critical(TAG, msg + "\n" + Log.getStackTraceString(t));
        return false;
    }

    // 同进程串行
    private static final Object lock = new Object();

    private static ProbeRecordFile storeFor(Context ctx) {
        initStore(ctx);
        return sharedStore;
    }

    public static ProbeRecordFile getStore(Context ctx) {
        return storeFor(ctx);
    }

    public static CachedRecord<IdentityRecord> getCache() {
        return recordCache;
    }

    private static void recordFileError(Context ctx, String channel, String op,
            String kind, long fileBytes, String detail) {
        Logger.warn(TAG, "file error, op=" + op + ", kind=" + kind + ", size=" + fileBytes);
        String[] slot = diagSlot.get();
        // Only the first failure is kept in a slot. For example, a "thrown" write error stays as
        // the kind, and a later "retry" entry for the same publish is only logged.
        if (slot != null && slot[0] == null) {
            slot[0] = kind;
            slot[1] = detail;
        }
    }

    public static void reportFileError(Context ctx, String channel, String op,
            String kind, long fileBytes, String detail) {
        recordFileError(ctx, channel, op, kind, fileBytes, detail);
    }

    private static void recordDecodeError(byte[] body, String detail) {
        try {
            // decodeRecord has no context, so the global one is used. A null context reports size
            // -1, and any failure here is swallowed.
            Context app = AppContextHolder.getContext();
            IdentityFileProbe.recordFileError(app, "identity_file_v1", "read", "decode",
                    app == null ? -1 : storeFor(app).fileLength(), detail);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true when the store can be initialized. If initialization throws, a final failed
     * result with stage "thrown" is reported for a placeholder record built from the event fields,
     * and the commit is abandoned.
     */
    private static boolean reportUnavailable(Context ctx, int state, long spVersion,
            String eventId, long eventTime) {
        try {
            storeFor(ctx);
            return true;
        } catch (Throwable t) {
            Logger.warn(TAG, "file unavailable, skip event, " + t.getMessage());
            Dispatcher.reportPublishResult(ctx, new IdentityRecord(state, 0L, "", "", 0L, "",
                            0L, eventId, eventTime, spVersion), 0, false,
                    "thrown", t.toString(), true, 0L, -1L);
            return false;
        }
    }

    /** 注册提交：凭据完整时发布 READY 态记录。 */
    public static boolean commitRegister(Context ctx, long uid, String password,
            String registrationId, String deviceId, long refreshTime, long spVersion,
            String eventId, long eventTime) {
        final Context appCtx = getAppContext(ctx);
        if (!checkOwnerWrite(appCtx, "commitRegister")) {
            return false;
        }
        // Incomplete credentials are rejected before anything is built. A state-3 record without
        // them would fail the decoder's credential rule anyway.
        if (uid <= 0 || TextUtils.isEmpty(password) || TextUtils.isEmpty(registrationId)) {
            Logger.warn(TAG, "commitRegister reject, incomplete credential");
            return false;
        }
        synchronized (lock) {
            if (!reportUnavailable(appCtx, 3, spVersion, eventId, eventTime)) {
                return false;
            }
            // Loading before reading currentRecord makes generations continue from disk on the
            // first commit after start. Example: disk generation 7 gives next generation 8.
            loadOwnerRecord(appCtx);
            IdentityRecord current = currentRecord();
            IdentityRecord next = new IdentityRecord(3, uid, password, registrationId,
                    refreshTime, TextUtils.isEmpty(deviceId)
                    ? current.deviceId : deviceId, current.generation + 1,
                    eventId, eventTime, spVersion);
            return publish(appCtx, next);
        }
    }

    public static boolean commitClear(Context ctx, boolean clearDeviceId, long spVersion,
            String eventId, long eventTime) {
        final Context appCtx = getAppContext(ctx);
        if (!checkOwnerWrite(appCtx, "commitClear")) {
            return false;
        }
        synchronized (lock) {
            if (!reportUnavailable(appCtx, 4, spVersion, eventId, eventTime)) {
                return false;
            }
            loadOwnerRecord(appCtx);
            IdentityRecord current = currentRecord();
            IdentityRecord next = new IdentityRecord(4, 0L, "", "", 0L,
                    clearDeviceId ? "" : current.deviceId, current.generation + 1,
                    eventId, eventTime, spVersion);
            return publish(appCtx, next);
        }
    }

    /**
     * With nothing cached the empty record has generation 0, so the first published record gets
     * generation 1 and passes the decoder's check that the generation is positive.
     */
    private static IdentityRecord currentRecord() {
        IdentityRecord cached = recordCache == null ? null : recordCache.getValue();
        return cached != null ? cached : IdentityRecord.empty();
    }

    private static void scheduleRetry(final Context ctx, final IdentityRecord record, final int retryCount) {
        // From the third retry on, nothing more is scheduled; the exhaustion is recorded in the
        // slot of the failing publish.
        if (retryCount >= 3) {
            Logger.warn(TAG, "identity persist retry exhausted, gen=" + record.generation);
            IdentityFileProbe.recordFileError(ctx, "identity_file_v1", "publish", "retry",
                    getFileSize(ctx),
                    "gen=" + record.generation + ", max=3");
            return;
        }
        final Context appCtx = getAppContext(ctx);
        // Math.min keeps the index inside the table if retryCount ever exceeds its last position.
        long delay = retryDelays[Math.min(retryCount, retryDelays.length - 1)];
        Logger.warn(TAG, "identity persist failed, retry in " + delay + "ms");
        TaskExecutor.executeDelayed("DELAY_TASK", new Runnable() {
            @Override
            public void run() {
                // gen 比较到重试写盘整段在 lock 内
                synchronized (IdentityFileProbe.getLock()) {
                CachedRecord<IdentityRecord> cache = IdentityFileProbe.getCache();
                IdentityRecord cur = cache == null ? null : IdentityFileProbe.getCache().getValue();
                // 内存缓存代更高，本次重试让位
                if (cur != null && cur.generation > record.generation) {
                    Dispatcher.reportRetryOutcome(appCtx, record, retryCount + 1, false,
                            "superseded", "cache gen=" + cur.generation);
                    return;
                }
                // 读落盘记录比较 generation
                IdentityRecord fileRecord = null;
                try {
                    byte[] b = IdentityFileProbe.getStore(appCtx).readRecord();
                    if (b != null) {
                        fileRecord = IdentityFileProbe.parseRecord(b);
                    }
                } catch (Throwable ignore) {
                }
                // Example for a retry of generation 5: disk generation 6 means "superseded". Disk
                // generation 5 with the same eventId means the earlier write did land, so it
                // counts as success. Disk generation 5 with another eventId is a "conflict".
                if (fileRecord != null && fileRecord.generation >= record.generation) {
                    if (fileRecord.generation > record.generation) {
                        Dispatcher.reportRetryOutcome(appCtx, record, retryCount + 1, false,
                                "superseded", "disk gen=" + fileRecord.generation);
                    } else if (record.eventId != null && record.eventId.equals(fileRecord.eventId)) {
                        // 磁盘上已是本次记录，按成功上报
                        Dispatcher.reportRetryOutcome(appCtx, record, retryCount + 1, true,
                                null, "landed");
                    } else {
                        Dispatcher.reportRetryOutcome(appCtx, record, retryCount + 1, false,
                                "conflict", "same gen, disk eid=" + fileRecord.eventId);
                    }
                    return;
                }
                // Otherwise the publish is attempted again with the count raised. Another failure
                // schedules the next delay, until the count reaches 3.
                IdentityFileProbe.publishAttempt(appCtx, record, retryCount + 1);
                }
            }
        }, delay);
    }

    /**
     * Public entry to the decoder for the retry task; it applies the same rejection rules and
     * fills the current slot on failure.
     */
    public static IdentityRecord parseRecord(byte[] body) { return decodeRecord(body); }

    public static final class IdentityRecord {
        public final int state;
        public final long uid;
        public final String password;
        public final String registrationId;
        public final long refreshTime;
        public final String deviceId;
        public final long generation;
        public final String eventId;
        public final long eventTime;
        public final long spVersion;

        public IdentityRecord(int state, long uid, String password, String registrationId,
                              long refreshTime, String deviceId, long generation,
                              String eventId, long eventTime, long spVersion) {
            this.state = state;
            this.uid = uid;
            this.password = password;
            this.registrationId = registrationId;
            this.refreshTime = refreshTime;
            this.deviceId = deviceId;
            this.generation = generation;
            this.eventId = eventId;
            this.eventTime = eventTime;
            this.spVersion = spVersion;
        }

        /**
         * State 1 with generation 0 exists only in memory, as the base for the first commit.
         */
        public static IdentityRecord empty() {
            return new IdentityRecord(1, 0L, "", "", 0L, "", 0L, "", 0L, 0L);
        }
    }

    private static String decryptField(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        String dec = CryptoUtils.decrypt(plain, Constants.ENCRYPT_KEY);
        return dec != null ? dec : "";
    }

    /**
     * An empty input or a failed encryption yields "". For a state-3 record that empties the
     * credential, and the round-trip decode then rejects the publish.
     */
    private static String encryptField(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        String enc = CryptoUtils.encrypt(plain, Constants.ENCRYPT_KEY);
        return enc != null ? enc : "";
    }

    private static byte[] encodeRecord(IdentityRecord r) {
        try {
            JSONObject root = new JSONObject();
            root.put("g", r.generation);
            root.put("event_id", r.eventId);
            root.put("event_time_ms", r.eventTime);
            root.put("sp_ver", r.spVersion);
            root.put("st", r.state);
            // The uid is always written as its decimal string, so 0 becomes an encrypted "0",
            // which decodes back to 0.
            root.put("uid", encryptField(String.valueOf(r.uid)));
            root.put("pwd", encryptField(r.password));
            root.put("rid", encryptField(r.registrationId));
            root.put("rt", r.refreshTime);
            root.put("did", encryptField(r.deviceId));
            return root.toString().getBytes("UTF-8");
        } catch (Throwable t) {
            Logger.warn(TAG, "encode failed, " + t.getMessage());
            return null;
        }
    }

    /**
     * available is false only when the file does not exist. It starts true, so an exception still
     * reads as available, with reason "thrown".
     */
    public static final class ProbeResult {
        boolean available;
        long fileSize = -1;
        IdentityRecord record;
        String reason;
        String detail;
    }

    public static ProbeResult snapshotRecord(Context ctx) {
        ProbeResult result = new ProbeResult();
        result.available = true;
        String[] slot = new String[2];
        diagSlot.set(slot);
        try {
            ProbeRecordFile store = storeFor(getAppContext(ctx));
            // The assignment inside the condition records whether the file exists and returns
            // early when it does not.
            if (!(result.available = store.exists())) {
                return result;
            }
            result.fileSize = store.fileLength();
            byte[] body = store.readRecord();
            result.record = body != null ? decodeRecord(body) : null;
            if (result.record == null) {
                // The reason comes from the first slot entry if any. Otherwise it is "frame" when
                // no body could be read, else "decode".
                result.reason = slot[0] != null ? slot[0] : body == null ? "frame" : "decode";
                result.detail = slot[1];
            }
            return result;
        } catch (Throwable t) {
            result.reason = "thrown";
            result.detail = t.toString();
            return result;
        } finally {
            diagSlot.remove();
        }
    }

    /**
     * Only state 3 is lowered to 2. Every other field, the generation included, is kept so later
     * generation checks still match.
     */
    private static IdentityRecord downgradeRecord(IdentityRecord in) {
        if (in.state != 3) {
            return in;
        }
        return new IdentityRecord(2, in.uid, in.password, in.registrationId, in.refreshTime,
                in.deviceId, in.generation, in.eventId, in.eventTime, in.spVersion);
    }

    private static boolean publishGuarded(Context ctx, IdentityRecord next, int retryCount) {
        // A fresh slot per publish. It is removed in finally, so pooled threads do not carry a
        // stale failure into later work.
        diagSlot.set(new String[2]);  // 收集本次 publish 的失败上下文
        try {
            return publishWithRetry(ctx, next, retryCount,
                    SystemClock.elapsedRealtime());
        } finally {
            diagSlot.remove();
        }
    }

    private static void notifyPublishResult(Context ctx, IdentityRecord next,
                                            int retryCount, boolean ok, String stage,
                                            boolean finalResult, long opStartMs) {
        // 通知层不得异常打穿 publish
        try {
            String[] slot = diagSlot.get();
            // On success there is no kind. Otherwise the explicit stage wins over the slot kind.
            // When both exist, the detail joins them: stage "retry" with slot kind "thrown" gives
            // detail "thrown, " followed by the slot detail.
            String diagKind = ok ? null : stage != null ? stage : slot != null ? slot[0] : null;
            String diagDetail = slot != null
                    ? stage != null && slot[0] != null ? slot[0] + ", " + slot[1] : slot[1] : null;
            Dispatcher.reportPublishResult(ctx, next, retryCount, ok, diagKind, diagDetail, finalResult,
                    SystemClock.elapsedRealtime() - opStartMs, getFileSize(ctx));
        } catch (Throwable t) {
            Logger.warn(TAG, "notify result failed, " + t.getMessage());
        }
    }

    private static boolean publish(Context ctx, IdentityRecord next) {
        return publishGuarded(ctx, next, 0);  // publish 成功后 installRecord 内存缓存
    }
    private static void installRecord(Context ctx, IdentityRecord next) {
        CachedRecord<IdentityRecord> cache = cacheFor(ctx);
        IdentityRecord current = cache.getValue();
        // A stale install is skipped: a cache at generation 8 stays when a retry of generation 7
        // finally succeeds. An equal generation replaces it, so a successful retry overwrites its
        // own downgraded copy.
        if (current != null && current.generation > next.generation) {
            Logger.warn(TAG, "install skip, stale gen=" + next.generation + " < cur=" + current.generation);
            return;
        }
        cache.setValue(next);
    }

    // 重试入口
    public static boolean publishAttempt(Context ctx, IdentityRecord next, int retryCount) {
        return publishGuarded(ctx, next, retryCount);  // retryCount 透传，决定失败时是否封顶 stage=retry
    }

    private static CachedRecord<IdentityRecord> cacheFor(Context ctx) {
        initStore(ctx);
        return recordCache;
    }

    /**
     * A null, empty, non-numeric or overflowing string yields the default.
     */
    private static long parseLongOrDefault(String raw, long def) {
        try {
            return !TextUtils.isEmpty(raw) ? Long.parseLong(raw) : def;
        } catch (Throwable ignore) {
            return def;
        }
    }
}
