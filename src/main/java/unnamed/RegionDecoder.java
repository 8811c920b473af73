/*
 * Decodes a rectangular region of an image, read from a file descriptor, into a Bitmap using the
 * given options, and reports through a settable callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;

public interface RegionDecoder {

    public interface Listener {
    }

    void setCallback(ImageCallback listener);

    Bitmap decodeRegion(FileDescriptor fileDescriptor, Rect rect, BitmapFactory.Options options);

}
