package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Puts the 44-byte WAV header (16000 Hz, mono, 16-bit PCM, as the recorder writes) in front of
 * the raw PCM data in the file.
 */
public final class WavUtils {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private WavUtils() {
    }

    public static void writeWavHeader(File file, long dataLength) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) CHANNELS);
            header.putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) (CHANNELS * BITS / 8)).putShort((short) BITS);
            header.put("data".getBytes()).putInt((int) dataLength);
            raf.seek(0);
            raf.write(header.array());
            raf.write(data);
        } catch (IOException e) {
            Logger.exception(e);
        }
    }
}
