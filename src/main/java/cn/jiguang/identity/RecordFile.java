/*
 * Reads one framed record file with the same header, padding and CRC32 layout constants as
 * ProbeRecordFile, and has no write path. readRecord makes the locked read twice and reports a
 * second failure to the optional listener. readFromDisk checks the size and reads the whole file,
 * then decodeFrame validates it and copies out the payload. Each failure is logged and kept in
 * lastFailure for that report.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;

import cn.jiguang.util.IoUtils;

import cn.jiguang.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.zip.CRC32;

/**
 * 受锁保护的单记录文件读取，带完整性校验。
 *
 * <p>布局：{@code MAGIC | VERSION | LEN | PAYLOAD | PADDING | CRC32}。读端校验 MAGIC /
 * VERSION / LEN / CRC 后才返回 payload，拒绝截断、非法或异版本数据。
 */
public final class RecordFile {

    /**
     * Header fields are read big-endian, ByteBuffer's default order.
     */
    private static final int MAGIC = 0x4A435246;
    private static final int VERSION = 1;
    private static final int HEAD_LEN = 4 /*magic*/ + 2 /*version*/ + 4 /*len*/;
    private static final int TAIL_LEN = 4 /*crc*/;
    private static final int PADDING_MAX_LEN = 9;

    private final Object lock = new Object();

    /**
     * 记录文件。
     */
    private final File file;

    private final Listener listener;

    /**
     * The failure of the latest readFromDisk; null after a success or when the file is absent.
     */
    private volatile ReadFailure lastFailure;

    public RecordFile(final File dir, final String fileName, final Listener listener) {
        this.file = new File(dir, fileName);
        this.listener = listener;
    }

    /**
     * 文件是否存在。
     */
    public boolean exists() {
        return file.exists();
    }

    /**
     * {@code noBackupFilesDir} 下的文件（{@code Context.getNoBackupFilesDir()}）。
     */
    public static File fileInNoBackupDir(final Context context, final String fileName) {
        // Only builds the path; the file is neither created nor checked.
        final File dir = context.getNoBackupFilesDir();
        return new File(dir, fileName);
    }

    public byte[] readLocked() {
        synchronized (lock) {
            return readFromDisk();
        }
    }

    /**
     * 读取记录字节；读取失败或尚无记录返回 null。
     */
    public byte[] readRecord() {
        // Two attempts. A missing file leaves lastFailure null, so no event is sent.
        byte[] bytes = readLocked();
        if (bytes != null) {
            return bytes;
        }
        // 重试一次
        bytes = readLocked();
        if (bytes == null) {
            final ReadFailure failure = this.lastFailure;
            if (failure != null) {
                notifyListener("read", failure.kind, failure.size, failure.detail);
            }
        }
        return bytes;
    }

    private byte[] readFromDisk() {
        // Reset so that a failure from an earlier read is never reported again.
        lastFailure = null;
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // fstat on the open descriptor gives the size of the file actually being read.
            final long len = fileSize(fis);
            // Accepts 15 to 65536 bytes: a 10-byte header, a 4-byte CRC and at least one payload
            // byte.
            if (len < HEAD_LEN + TAIL_LEN + 1 || len > 65536) {
                Logger.warn("RecordFile", "read reject, bad file len=" + len);
                lastFailure = new ReadFailure("len", len, null);
                return null;
            }
            final int total = (int) len;
            final byte[] buf = new byte[total];
            int read = 0;
            // Loops because read may return short counts; an early -1 means the file ended before
            // its stat size.
            while (read < total) {
                final int n = fis.read(buf, read, total - read);
                if (n < 0) {
                    Logger.warn("RecordFile", "read reject, unexpected eof at " + read);
                    lastFailure = new ReadFailure("eof", len, "at " + read);
                    return null;
                }
                read += n;
            }
            return decodeFrame(buf);
        } catch (Throwable t) {
            Logger.warn("RecordFile", "read failed, " + t.getMessage());
            // An interruption anywhere in the cause chain is reported as interrupted rather than
            // io.
            lastFailure = new ReadFailure(isInterruption(t) ? "interrupted" : "io", -1L, t.toString());
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
    }

    private byte[] decodeFrame(final byte[] buf) {
        final ByteBuffer bb = ByteBuffer.wrap(buf);
        if (bb.getInt() != MAGIC) {
            Logger.warn("RecordFile", "decode reject, bad magic");
            lastFailure = new ReadFailure("magic", buf.length, null);
            return null;
        }
        final short version = bb.getShort();
        if (version != VERSION) {
            Logger.warn("RecordFile", "decode reject, schema=" + version);
            lastFailure = new ReadFailure("schema", buf.length, "schema=" + version);
            return null;
        }
        final int payloadLen = bb.getInt();
        // Padding is derived, not stored: a 37-byte file with payloadLen 20 has 37 - 10 - 20 - 4 =
        // 3 pad bytes.
        final int padLen = buf.length - HEAD_LEN - payloadLen - TAIL_LEN;
        // A zero, negative or oversize payloadLen is rejected before arraycopy, since any of them
        // pushes padLen outside 0..9.
        if (payloadLen <= 0 || padLen < 0 || padLen > PADDING_MAX_LEN) {
            Logger.warn("RecordFile", "decode reject, bad payloadLen=" + payloadLen + ", len=" + buf.length);
            lastFailure = new ReadFailure("frame", buf.length, "payloadLen=" + payloadLen);
            return null;
        }
        final int curPos = buf.length - TAIL_LEN;
        final CRC32 crc32 = new CRC32();
        // The checksum covers every byte before the 4-byte tail, so padding bytes are verified
        // too.
        crc32.update(buf, 0, curPos);
        final int readCrc = bb.getInt(curPos);
        if ((int) crc32.getValue() != readCrc) {
            Logger.warn("RecordFile", "decode reject, crc mismatch, len=" + buf.length + ", pad=" + padLen);
            lastFailure = new ReadFailure("crc", buf.length, "pad=" + padLen);
            return null;
        }
        final byte[] payload = new byte[payloadLen];
        System.arraycopy(buf, HEAD_LEN, payload, 0, payloadLen);
        return payload;
    }

    private void notifyListener(final String op, final String stage, final long size, final String detail) {
        final Listener local = this.listener;
        if (local == null) {
            return;
        }
        try {
            // Listener exceptions are swallowed and logged, so they never escape readRecord.
            local.onEvent(op, stage, size, detail);
        } catch (Throwable listenerError) {
            Logger.warn("RecordFile", "error listener threw, " + listenerError.getMessage());
        }
    }

    private static boolean isInterruption(Throwable t) {
        while (t != null) {
            if (t instanceof ClosedByInterruptException || t instanceof InterruptedIOException ||
                    t instanceof InterruptedException) {
                return true;
            }
            // A throwable that is its own cause ends the walk.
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
     * kind names the failed check: len, eof, io, interrupted, magic, schema, frame or crc. size is
     * the file length, or -1 when an exception was thrown.
     */
    public static final class ReadFailure {
        final String kind;
        final long size;
        final String detail;

        public ReadFailure(final String kind, final long size, final String detail) {
            this.kind = kind;
            this.size = size;
            this.detail = detail;
        }
    }
}
