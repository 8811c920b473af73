/*
 * Adapts a string model to an inner Uri-based ModelLoader. The string is turned into a Uri, with
 * absolute paths and scheme-less strings made into file Uris, and load data is built only when the
 * inner loader accepts that Uri. Three nested factories create it around an inner loader taken
 * from the registry for Uri to InputStream, ParcelFileDescriptor or AssetFileDescriptor. handles
 * accepts every string, so rejection happens later, as a null LoadData.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public class UriModelLoader implements ModelLoader {
    public final ModelLoader modelLoader;

    public UriModelLoader(ModelLoader uriLoader) {
        this.modelLoader = uriLoader;
    }

    /**
     * Always true; a string that cannot become a usable Uri is turned away in buildStringLoadData
     * by returning null.
     */
    public boolean canHandle(String str) {
        return true;
    }

    public ModelLoader.LoadData buildStringLoadData(String str, int i, int i2, FileSource fileSource) {
        Uri uri = toUri(str);
        // Null comes back for an empty string or when the inner loader's handles rejects the Uri.
        if (uri == null || !this.modelLoader.handles(uri)) {
            return null;
        }

        return this.modelLoader.buildLoadData(uri, i, i2, fileSource);
    }

    // Strings starting with '/' or without a scheme are treated as file paths
    public static Uri toUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.charAt(0) == '/') {
            return toFileUri(str);
        }
        Uri parse = Uri.parse(str);
        String scheme = parse.getScheme();
        if (scheme == null) {
            return toFileUri(str);
        }
        return parse;
    }

    public static Uri toFileUri(String str) {
        return Uri.fromFile(new File(str));
    }

    public static class InputStreamFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(ModelLoaderRegistry multiModelLoaderFactory) {
            return new UriModelLoader(multiModelLoaderFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(ModelLoaderRegistry multiModelLoaderFactory) {
            return new UriModelLoader(multiModelLoaderFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(ModelLoaderRegistry multiModelLoaderFactory) {
            return new UriModelLoader(multiModelLoaderFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public boolean handles(Object obj) {
        // Casts to String, so a non-String model throws ClassCastException; buildLoadData casts
        // the same way.
        return canHandle((String) obj);
    }

    @Override
    public LoadData buildLoadData(Object obj, int i, int i2, FileSource fileSource) {
        return buildStringLoadData((String) obj, i, i2, fileSource);
    }
}
