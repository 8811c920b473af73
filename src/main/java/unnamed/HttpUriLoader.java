/*
 * Loads http and https Uri models by turning each one into a UrlModel of its string form and
 * passing it to a UrlModel-to-InputStream loader, which the Factory obtains from the registry.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader implements ModelLoader {

    /**
     * Unmodifiable, and matching is exact, so a scheme written as "HTTP" is not in it.
     */
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"http", "https"})));

    public final ModelLoader delegate;

    public static class Factory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(ModelLoaderRegistry registry) {
            return new HttpUriLoader(registry.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public HttpUriLoader(ModelLoader urlLoader) {
        this.delegate = urlLoader;
    }

    @Override
    public boolean handles(Object model) {
        // The model is cast to Uri; a Uri without a scheme gives null, which the set does not
        // contain, so it is not handled.
        return isSupportedUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, FileSource options) {
        return buildUriLoadData((Uri) model, width, height, options);
    }

    public LoadData buildUriLoadData(Uri uri, int width, int height, FileSource options) {
        return this.delegate.buildLoadData(new UrlModel(uri.toString()), width, height, options);
    }

    public boolean isSupportedUri(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }
}
