/*
 * Stores one byte payload as a checksummed frame and reads it back. A publish writes the ".mid"
 * sibling through AtomicFile, then renames the finished mid file over the primary file. A read
 * opens only the primary file, checks its length, magic, version, payload length and CRC32, and
 * returns a copy of the payload. One lock serializes reads and publishes and guards slot, which
 * sets the padding so that successive frame lengths step through the digits mod 10. Each failure
 * is logged, kept in lastFailure and passed to the optional listener.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.util.AtomicFile;

import cn.jiguang.util.IoUtils;

import cn.jiguang.log.Logger;

import unnamed.Checks;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.Arrays;
import java.util.zip.CRC32;

public final class ProbeRecordFile {
    private static final int MAGIC = 0x4A435246;
    private static final int VERSION = 1;
    /**
     * The header is 10 bytes: an int magic, a short version and an int payload length, big-endian
     * in ByteBuffer's default order.
     */
    private static final int HEAD_LEN = 4 /*magic*/ + 2 /*version*/ + 4 /*len*/;
    private static final int TAIL_LEN = 4 /*crc*/;
    private static final int PADDING_MAX_LEN = 9;
    /**
     * 65536 - 10 - 4 - 9 = 65513, so even with the most padding a frame stays within the
     * 65536-byte limit that readFromDisk enforces.
     */
    private static final int MAX_PAYLOAD_LEN = 65536 - HEAD_LEN - TAIL_LEN - PADDING_MAX_LEN;
    private final AtomicFile atomicFile;
    private final File primaryFile;
    private final File midFile;
    private final Listener listener;
    private final Object lock = new Object();
    /**
     * The target value of frame length mod 10 for the next publish. It is read and written only
     * while lock is held, and it advances after each successful publish or decode.
     */
    private int slot = 0;
    /**
     * The cause of the latest failed readFromDisk. It is null after a success or when no file
     * exists, and readRecord and publishVerified report it.
     */
    private volatile ReadFailure lastFailure;

    public ProbeRecordFile(final File dir, final String baseName, final Listener listener) {
        this.primaryFile = new File(dir, baseName);
        this.midFile = new File(dir, baseName + ".mid");
        this.atomicFile = new AtomicFile(midFile);
        this.listener = listener;
    }

    public boolean exists() {
        return primaryFile.exists();
    }

    public long fileLength() {
        try {
            // Returns -1 when the primary file is missing or its length throws; that value becomes
            // the size sent to listeners for publish failures.
            return primaryFile.exists() ? primaryFile.length() : -1L;
        } catch (Throwable ignore) {
            return -1L;
        }
    }

    /**
     * Tries the read twice and tells the listener only if both attempts fail, using the second
     * attempt's failure. A missing file leaves lastFailure null, so the call returns null with no
     * event.
     */
    public byte[] readRecord() {
        byte[] data = readBytes();
        if (data != null) {
            return data;
        }
        data = readBytes();
        if (data == null) {
            final ReadFailure failure = this.lastFailure;
            if (failure != null) {
                notifyFailure("read", failure.kind, failure.size, failure.detail);
            }
        }
        return data;
    }

    public byte[] readBytes() {
        synchronized (lock) {
            return readFromDisk();
        }
    }

    public boolean publishPayload(final byte[] payload) {
        // The payload must be 1 to MAX_PAYLOAD_LEN bytes. This check runs before the lock, so a
        // rejected call never touches the file.
        if (payload == null || payload.length == 0 || payload.length > MAX_PAYLOAD_LEN) {
            Logger.warn("ProbeRecordFile", "publish reject, invalid payload len=" + (payload == null ? -1 : payload.length));
            notifyFailure("publish", "payload", "len=" + (payload == null ? -1 : payload.length));
            return false;
        }
        synchronized (lock) {
            return publish(payload);
        }
    }

    public boolean publishVerified(final byte[] payload) {
        if (!publishPayload(payload)) {
            return false;
        }
        // Reading back under the lock also resets slot from the new file length, to the same value
        // publish just set.
        final byte[] persisted = readBytes();
        final boolean verified = persisted != null && Arrays.equals(payload, persisted);
        if (!verified) {
            Logger.warn("ProbeRecordFile", "publish read-back verify fail");
            // lastFailure matters only when nothing came back; for differing bytes the detail is
            // just "mismatch".
            final ReadFailure failure = persisted == null ? this.lastFailure : null;
            notifyFailure("publish", "verify", persisted == null ? (failure == null ? "missing" : "read " + failure.kind + (failure.detail == null ? "" : ": " + failure.detail)) : "mismatch");
        }
        return verified;
    }

    public static File fileInFilesDir(final Context context, final String fileName) {
        final File root = context.getFilesDir();
        if (root != null) {
            return new File(root, fileName);
        } else {
            // Reports the missing directory and returns null, so callers must handle a null File.
            Checks.report("filesDir unavailable");
            return null;
        }

    }

    private boolean publish(final byte[] payload) {
        final File parent = primaryFile.getParentFile();
        // mkdirs runs only when the parent is absent, and its failure aborts before any bytes are
        // written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.warn("ProbeRecordFile", "publish failed, mkdirs fail");
            notifyFailure("publish", "mkdir", null);
            return false;
        }
        final int curSlot = this.slot;
        // padding makes the frame length modulo 10 equal the current slot
        final int padding = (curSlot - (HEAD_LEN + payload.length + TAIL_LEN) % 10 + 10) % 10;
        final byte[] frame = encodeFrame(payload, padding);
        FileOutputStream fos = null;
        try {
            // AtomicFile writes the mid file. On any throwable, failWrite drops the partial write,
            // and the primary file is left untouched.
            fos = atomicFile.startWrite();
            fos.write(frame);
            atomicFile.finishWrite(fos);
        } catch (Throwable t) {
            Logger.warn("ProbeRecordFile", "publish failed at mid stage, " + t.getMessage());
            if (fos != null) {
                atomicFile.failWrite(fos);
            }
            notifyFailure("publish", "mid", t.toString());
            return false;
        }
        // The primary file is replaced by renaming the completed mid file over it, not rewritten
        // in place.
        final boolean promoted = renameMidToFinal();
        if (!promoted) {
            Logger.warn("ProbeRecordFile", "publish failed, final rename fail");
            notifyFailure("publish", "rename", null);
            return false;
        }
        // slot advances only on success, so a failed publish retries with the same padding target.
        this.slot = (curSlot + 1) % 10;
        return true;
    }

    private static byte[] encodeFrame(final byte[] payload, final int padLen) {
        final int total = HEAD_LEN + payload.length + padLen + TAIL_LEN;
        // The buffer size equals total. Header, payload, padLen bytes of 0x50 and the CRC fill it
        // exactly, so array() is the whole frame.
        final ByteBuffer bb = ByteBuffer.allocate(total - TAIL_LEN + TAIL_LEN);
        bb.putInt(MAGIC);
        bb.putShort((short) VERSION);
        bb.putInt(payload.length);
        bb.put(payload);
        for (int i = 0; i < padLen; i++) {
            bb.put((byte) 0x50);
        }
        final CRC32 crc32 = new CRC32();
        // The CRC32 covers header, payload and padding, which is every byte except the trailing
        // 4-byte checksum.
        crc32.update(bb.array(), 0, HEAD_LEN + payload.length + padLen);
        bb.putInt((int) crc32.getValue());
        return bb.array();
    }

    private boolean renameMidToFinal() {
        try {
            return midFile.renameTo(primaryFile);
        } catch (Throwable ignore) {
            return false;
        }
    }

    private byte[] readFromDisk() {
        // Cleared first so that a missing file reports no failure.
        this.lastFailure = null;
        if (!primaryFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(primaryFile);
            // The size comes from fstat on the opened descriptor, so it describes the same file
            // the loop reads.
            final long len = fileSize(fis);
            // The shortest valid frame is 10 + 4 + 1 = 15 bytes: one payload byte and no padding.
            // Anything above 65536 is rejected before allocation.
            if (len < HEAD_LEN + TAIL_LEN + 1 || len > 65536) {
                Logger.warn("ProbeRecordFile", "read reject, bad file len=" + len);
                this.lastFailure = new ReadFailure("len", len, null);
                return null;
            }
            final int total = (int) len;
            final byte[] buf = new byte[total];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full. A -1
            // before that is recorded as eof.
            while (read < total) {
                final int n = fis.read(buf, read, total - read);
                if (n < 0) {
                    Logger.warn("ProbeRecordFile", "read reject, unexpected eof at " + read);
                    this.lastFailure = new ReadFailure("eof", len, "at " + read);
                    return null;
                }
                read += n;
            }
            final byte[] payload = decodeFrame(buf);
            if (payload != null) {
                // A frame written with slot s has length ≡ s mod 10, so (total + 1) % 10 is the
                // slot publish moved to. For example, a 37-byte file sets slot 8.
                this.slot = (total + 1) % 10;
            }
            return payload;
        } catch (Throwable t) {
            Logger.warn("ProbeRecordFile", "read failed, " + t.getMessage());
            // Size is -1 because the exception may come before the length is known.
            this.lastFailure = new ReadFailure(isInterruption(t) ? "interrupted" : "io", -1L, t.toString());
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
    }

    private byte[] decodeFrame(final byte[] buf) {
        final ByteBuffer bb = ByteBuffer.wrap(buf);
        if (bb.getInt() != MAGIC) {
            Logger.warn("ProbeRecordFile", "decode reject, bad magic");
            this.lastFailure = new ReadFailure("magic", buf.length, null);
            return null;
        }
        final short version = bb.getShort();
        if (version != VERSION) {
            Logger.warn("ProbeRecordFile", "decode reject, schema=" + version);
            this.lastFailure = new ReadFailure("schema", buf.length, "schema=" + version);
            return null;
        }
        final int payloadLen = bb.getInt();
        // Padding is not stored; it is whatever remains after header, payload and CRC. For
        // example, 37 - 10 - 20 - 4 = 3.
        final int padLen = buf.length - HEAD_LEN - payloadLen - TAIL_LEN;
        // payloadLen comes from the file. A zero, negative or too-large value is rejected here,
        // before the copy, because it puts padLen outside 0..9.
        if (payloadLen <= 0 || padLen < 0 || padLen > PADDING_MAX_LEN) {
            Logger.warn("ProbeRecordFile", "decode reject, bad payloadLen=" + payloadLen + ", len=" + buf.length);
            this.lastFailure = new ReadFailure("frame", buf.length, "payloadLen=" + payloadLen);
            return null;
        }
        final int curPos = buf.length - TAIL_LEN;
        final CRC32 crc32 = new CRC32();
        crc32.update(buf, 0, curPos);
        // The absolute getInt reads the stored CRC from the last 4 bytes, and both sides are
        // compared as the low 32 bits in an int.
        final int readCrc = bb.getInt(curPos);
        if ((int) crc32.getValue() != readCrc) {
            Logger.warn("ProbeRecordFile", "decode reject, crc mismatch, len=" + buf.length + ", pad=" + padLen);
            this.lastFailure = new ReadFailure("crc", buf.length, "pad=" + padLen);
            return null;
        }
        final byte[] payload = new byte[payloadLen];
        System.arraycopy(buf, HEAD_LEN, payload, 0, payloadLen);
        return payload;
    }

    private void notifyFailure(final String op, final String stage, final String detail) {
        // Publish-side failures send the current primary file length as size, or -1 if the file is
        // absent.
        notifyFailure(op, stage, fileLength(), detail);
    }

    private void notifyFailure(final String op, final String stage, final long size, final String detail) {
        final Listener local = this.listener;
        if (local == null) {
            return;
        }
        try {
            // Listener exceptions are caught and logged, so a throwing listener cannot break a
            // read or publish.
            local.onEvent(op, stage, size, detail);
        } catch (Throwable listenerError) {
            Logger.warn("ProbeRecordFile", "error listener threw, " + listenerError.getMessage());
        }
    }

    private static boolean isInterruption(Throwable t) {
        // Walks the cause chain looking for an interruption type, stopping when a throwable is its
        // own cause.
        while (t != null) {
            if (t instanceof ClosedByInterruptException || t instanceof InterruptedIOException || t instanceof InterruptedException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return false;
    }

    private long fileSize(FileInputStream fis) throws ErrnoException, IOException {
        return (long) Os.fstat(fis.getFD()).st_size;
    }

    public interface Listener {
        void onEvent(String op, String stage, long size, String detail);
    }

    /**
     * kind is one of len, eof, interrupted, io, magic, schema, frame or crc. size is the file or
     * buffer length, or -1 when an exception was thrown.
     */
    public static final class ReadFailure {
        final long size;
        final String kind;
        final String detail;

        public ReadFailure(final String kind, final long size, final String detail) {
            this.kind = kind;
            this.size = size;
            this.detail = detail;
        }
    }

    /**
     * A value type of four longs; two signatures are equal only when all four parts match.
     */
    public static final class FileSignature {
        public long part0, part1, part2, part3;

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FileSignature)) {
                return false;
            }
            final FileSignature other = (FileSignature) obj;
            return part0 == other.part0 && part1 == other.part1 && part2 == other.part2 && part3 == other.part3;
        }

        @Override
        public int hashCode() {
            // XORs all four parts together with the high half of part0, and the int cast keeps the
            // low 32 bits of the result.
            return (int) (part0 ^ (part0 >>> 32) ^ part1 ^ part2 ^ part3);
        }
    }
}
