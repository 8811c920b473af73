/*
 * Opens an asset at the given path as an AssetFileDescriptor through AssetManager.openFd, reports
 * that class as its data type, and closes such descriptors when they are handed back to close.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetFileDescriptorLoader extends AssetLoader {
    public AssetFileDescriptorLoader(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void close(Object data) throws IOException {
        // The cast throws ClassCastException for any other object, so close should only receive
        // descriptors that this loader opened.
        closeDescriptor((AssetFileDescriptor) data);
    }

    public void closeDescriptor(AssetFileDescriptor assetFileDescriptor) throws IOException {
        assetFileDescriptor.close();
    }

    @Override
    public AssetFileDescriptor openDescriptor(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path);
    }
}
