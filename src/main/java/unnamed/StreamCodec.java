package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts data read from an InputStream and writes the result to an OutputStream.
 */
public interface StreamCodec {

    /**
     * One entry point takes an explicit buffer size, one does not. supports reports whether an
     * input can be handled.
     */
    void transformBuffered(InputStream dataInputStream, OutputStream outputStream, int bufferSize);

    boolean supports(TranscoderInput transcoderInput);

    void transform(InputStream inputStream, OutputStream outputStream);
}
