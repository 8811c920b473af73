/*
 * Compresses and decompresses whole byte arrays in memory with java.util.zip. On an IOException
 * the same array is returned, so a result equal to the input may mean the operation failed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** gzip of byte arrays; a failure is logged and gives the input back. */
public final class GzipMoc {

    private GzipMoc() {
    }

    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are read only after try-with-resources closes the stream, which writes the
        // gzip trailer; reading inside the block would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            Logger.exception(e);
            return data;
        }
        return out.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] data) {
        // Data without a gzip header throws a ZipException here, which is an IOException, so the
        // input comes back unchanged.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.exception(e);
            return data;
        }
    }
}
