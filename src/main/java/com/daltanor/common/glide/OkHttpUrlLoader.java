package com.daltanor.common.glide;

import androidx.annotation.NonNull;

import okhttp3.Call;

import unnamed.FileSource;
import unnamed.ImageModelLoader;
import unnamed.ImageModelLoaderFactory;
import unnamed.ImageUrl;
import unnamed.MultiLoaderFactory;
import unnamed.OkHttpFetcher;

/**
 * A simple model loader for fetching media over http/https using OkHttp.
 */
public class OkHttpUrlLoader implements ImageModelLoader {
    public final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public boolean canHandle(Object obj) {
        // Throws ClassCastException if the registry passes a model that is not an ImageUrl.
        return handles((ImageUrl) obj);
    }

    @Override
    public ImageModelLoader.LoadData buildData(Object obj, int i, int i2, FileSource options) {
        return buildLoadData((ImageUrl) obj, i, i2, options);
    }

    public boolean handles(@NonNull ImageUrl requestUrl) {
        // Accepts every ImageUrl, so this loader never defers to another loader for that model
        // type.
        return true;
    }

    /**
     * the main method in a model loader: fetch some data from a model
     *
     * @param width desired image width in pixels
     */
    public ImageModelLoader.LoadData buildLoadData(@NonNull ImageUrl model, int width, int height, @NonNull FileSource options) {
        // Width, height and options are ignored; the fetcher gets only the call factory and the
        // model.
        return new ImageModelLoader.LoadData(model, new OkHttpFetcher(callFactory, model));
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ImageModelLoaderFactory {
        public final Call.Factory callFactory;

        /**
         * All loaders built by this factory share one call factory.
         */
        public OkHttpUrlLoaderFactory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ImageModelLoader build(MultiLoaderFactory multiFactory) {
            // A fresh loader per build, holding no state beyond the shared call factory.
            return new OkHttpUrlLoader(callFactory);
        }
    }
}
