/*
 * Glide module that sets app-wide defaults while Glide initialises. applyOptions sets memory
 * sizing, the disk cache, the log level and the default request options. registerComponents
 * switches the loader for GlideUrl models to one backed by the app's OkHttp client, but only when
 * AppTools provides that client. Both methods read debug mode and the client from AppTools.
 */
package com.daltanor.common.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.daltanor.common.tools.AppTools;

import java.io.InputStream;
import java.util.Objects;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import unnamed.Logger;

public final class AppGlideConfiguration extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // A single calculator sets the builder's sizing and, in debug mode, the size of the LRU
        // cache, so the two values agree.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        builder.setMemorySizeCalculator(calculator);
        // The disk cache is kept in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        // An explicit LRU memory cache is built only in debug mode; in other builds the builder
        // keeps its own default.
        if (AppTools.isDebugMode()) builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setLogLevel(AppTools.isDebugMode() ? Log.VERBOSE : Log.ERROR);
        RequestOptions options = new RequestOptions();
        options.format(DecodeFormat.PREFER_ARGB_8888);
        options.skipMemoryCache(false);
        options.signature(EmptySignature.obtain());
        // DATA caches the fetched source bytes, not decoded or transformed results, so a new size
        // or transform decodes again from disk instead of downloading again.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.setDefaultRequestOptions(options);
        Logger.log("applyOptions");
    }

    @Override
    public void registerComponents(Context context, Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // When there is no client, the default URL loader stays registered.
        if (Objects.nonNull(AppTools.getOkHttpClient())) {
            Logger.log("registerComponents OkHttpClient");
            // replace removes the loaders already registered for GlideUrl to InputStream, so these
            // URL loads go through OkHttpUrlLoader.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(AppTools.getOkHttpClient()));
        }
    }
}
