package com.daltanor.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

import unnamed.OkHttpFetcher;

/**
 * A simple model loader for fetching media over http/https using OkHttp.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    public final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    public boolean canHandle(Object obj) {
        // Throws ClassCastException if the registry passes a model that is not an ImageUrl.
        return handles((GlideUrl) obj);
    }

    public ModelLoader.LoadData<InputStream> buildData(Object obj, int i, int i2, Options options) {
        return buildLoadData((GlideUrl) obj, i, i2, options);
    }

    @Override
    public boolean handles(@NonNull GlideUrl requestUrl) {
        // Accepts every ImageUrl, so this loader never defers to another loader for that model
        // type.
        return true;
    }

    /**
     * the main method in a model loader: fetch some data from a model
     *
     * @param width desired image width in pixels
     */
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored; the fetcher gets only the call factory and the
        // model.
        return new ModelLoader.LoadData<>(model, new OkHttpFetcher(callFactory, model));
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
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
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // A fresh loader per build, holding no state beyond the shared call factory.
            return new OkHttpUrlLoader(callFactory);
        }
    }
}
