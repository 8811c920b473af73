/*
 * Declares a transcoder contract: a check of whether an encoded image can be transcoded under
 * given rotation and dimensions, the transcode into an output stream, an input-support check and
 * an identifier.
 */
package unnamed;

import android.graphics.ColorSpace;

import com.facebook.imagepipeline.common.RotationOptions;

import java.io.OutputStream;

public interface ImageTranscoder {

    boolean canTranscode(EncodedImage encodeImage, RotationOptions rotationOptions, Dimensions dimensions);

    TranscodeResult transcode(EncodedImage encodeImage, OutputStream outputStream, RotationOptions rotationOptions, Dimensions dimensions, TranscoderInput transcoderInput, Integer coverQuality, ColorSpace colorSpace);

    boolean isTranscodeSupported(TranscoderInput transcoderInput);

    String getIdentifier();
}
