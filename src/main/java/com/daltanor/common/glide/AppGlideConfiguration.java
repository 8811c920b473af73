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

import unnamed.BaseAppGlideModule;
import unnamed.ImageCacheFactory;
import unnamed.ImageCacheKeys;
import unnamed.ImageDecodeFormat;
import unnamed.ImageDiskCacheStrategy;
import unnamed.ImageMemoryCache;
import unnamed.ImageMemoryCalculator;
import unnamed.ImageRequestOptions;
import unnamed.ImageUrl;
import unnamed.Logger;

public final class AppGlideConfiguration extends BaseAppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        ImageMemoryCalculator calculator = new ImageMemoryCalculator.Builder(context).build();
        // The calculator built above also sizes the debug memory cache below.
        builder.g(calculator);
        builder.d(ImageCacheFactory.create());
        // Only debug builds replace the memory cache; release builds keep whatever the base module
        // or builder sets.
        if (AppTools.isDebugMode()) builder.f(new ImageMemoryCache(calculator.getCacheSize()));
        // Debug builds log everything, release builds log errors only.
        builder.setLogLevel(AppTools.isDebugMode() ? Log.VERBOSE : Log.ERROR);
        ImageRequestOptions options = new ImageRequestOptions();
        options.format(ImageDecodeFormat.PREFER_ARGB_8888);
        // Memory caching stays on; only the disk cache strategy is narrowed to DATA.
        options.skipMemoryCache(false);
        options.cacheKey(ImageCacheKeys.defaultKey());
        options.diskCacheStrategy(ImageDiskCacheStrategy.DATA);
        builder.b(options);
        Logger.log("applyOptions");
    }

    @Override
    public void registerComponents(Context context, Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Without a shared OkHttpClient the default URL loader stays in place.
        if (Objects.nonNull(AppTools.getOkHttpClient())) {
            Logger.log("registerComponents OkHttpClient");
            // ImageUrl models whose data is an InputStream are fetched through the app's shared
            // OkHttpClient.
            registry.r(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(AppTools.getOkHttpClient()));
        }
    }
}
