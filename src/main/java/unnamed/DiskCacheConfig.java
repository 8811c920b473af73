/*
 * Turns a Builder into fixed disk-cache settings: the constructor checks the builder, substitutes
 * shared defaults for null settings and copies each value into a final field. The cache directory
 * comes from a supplier set on the builder or, when only a context is given, from one the
 * constructor installs that returns the application cache directory. Builders are obtained through
 * newBuilder, since their constructor is private.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import javax.annotation.Nullable;

public class DiskCacheConfig {
    public final DiskCacheSupplier entryEvictor;
    public final String name;
    public final NetworkClient baseDirectoryPathSupplier;
    public final long defaultSizeLimit;
    public final long lowDiskSpaceSizeLimit;
    public final long veryLowDiskSpaceSizeLimit;
    public final MemoryCacheParams memoryCacheParams;
    public final DiskCacheParams diskCacheParams;
    public final ErrorHandler errorHandler;
    public final boolean enabled;
    public final Context context;
    public final int version;

    public DiskCacheConfig(Builder builder) {
        this.context = Builder.getContext(builder);
        // At least one source for the cache directory is required; a builder with neither a
        // supplier nor a context fails here before any field is set.
        Preconditions.checkArgument(
                Builder.getBaseDirectoryPathSupplier(builder) != null || this.context != null,
                "Either a non-null context or a base directory path or supplier must be provided.");
        // The default supplier is written back into the builder, so a second build from the same
        // builder finds a supplier and reuses this one, which reads the context of the first
        // config built.
        if (Builder.getBaseDirectoryPathSupplier(builder) == null && this.context != null) {
            Builder.setBaseDirectoryPathSupplier(
                    builder,
                    new NetworkClient() {
                        @Override
                        public File get() {
                            // The directory is resolved on each get call, not when the config is
                            // built.
                            Preconditions.checkNotNull(DiskCacheConfig.this.context);
                            return DiskCacheConfig.this.context.getApplicationContext().getCacheDir();
                        }
                    });
        }

        this.version = Builder.getVersion(builder);
        // Name, base directory supplier and entry evictor are each passed through
        // Preconditions.checkNotNull before being stored; the builder gives the name and evictor
        // non-null defaults.
        this.name = (String) Preconditions.checkNotNull(Builder.getName(builder));
        this.baseDirectoryPathSupplier =
                (NetworkClient) Preconditions.checkNotNull(Builder.getBaseDirectoryPathSupplier(builder));
        this.defaultSizeLimit = Builder.getDefaultSizeLimit(builder);
        this.lowDiskSpaceSizeLimit = Builder.getLowDiskSpaceSizeLimit(builder);
        this.veryLowDiskSpaceSizeLimit = Builder.getVeryLowDiskSpaceSizeLimit(builder);
        this.entryEvictor = (DiskCacheSupplier) Preconditions.checkNotNull(Builder.getEntryEvictor(builder));
        // Each of these three settings falls back to the matching Default getInstance() value when
        // the builder leaves it null; the builder getter is called once for the test and again for
        // the value.
        this.memoryCacheParams = Builder.getMemoryCacheParams(builder) == null ? DefaultMemoryCacheParams.getInstance() : Builder.getMemoryCacheParams(builder);
        this.diskCacheParams = Builder.getDiskCacheParams(builder) == null ? DefaultDiskCacheParams.getInstance() : Builder.getDiskCacheParams(builder);
        this.errorHandler = Builder.getErrorHandler(builder) == null ? DefaultErrorHandler.getInstance() : Builder.getErrorHandler(builder);
        this.enabled = Builder.isEnabled(builder);
    }

    public static Context getContext(DiskCacheConfig config) {
        return config.context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public String getName() {
        return this.name;
    }

    public NetworkClient getBaseDirectoryPathSupplier() {
        return this.baseDirectoryPathSupplier;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        return this.memoryCacheParams;
    }

    public DiskCacheParams getDiskCacheParams() {
        return this.diskCacheParams;
    }


    public long getDefaultSizeLimit() {
        return this.defaultSizeLimit;
    }

    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    public DiskCacheSupplier getEntryEvictor() {
        return this.entryEvictor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getLowDiskSpaceSizeLimit() {
        return this.lowDiskSpaceSizeLimit;
    }

    public long getVeryLowDiskSpaceSizeLimit() {
        return this.veryLowDiskSpaceSizeLimit;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Mutable holder whose public fields are assigned directly before build; its static accessors
     * let the config constructor read them and update the directory supplier.
     */
    public static class Builder {
        public int version = 1;
        public final Context context;
        public NetworkClient baseDirectoryPathSupplier;
        public MemoryCacheParams memoryCacheParams;
        public DiskCacheParams diskCacheParams;
        public ErrorHandler errorHandler;
        public String name = "image_cache";
        /**
         * Size limits are byte counts: 41943040 is 40 × 1024 × 1024, 10485760 is 10 × 1024 × 1024
         * and 2097152 is 2 × 1024 × 1024.
         */
        public long defaultSizeLimit = 41943040L;
        public long lowDiskSpaceSizeLimit = 10485760L;
        public long veryLowDiskSpaceSizeLimit = 2097152L;
        public boolean enabled = false;
        /**
         * Each builder creates its own evictor instance, so configs built from different builders
         * do not share one.
         */
        public DiskCacheSupplier entryEvictor = new com.facebook.cache.disk.a();

        /**
         * A null context works only if a base directory supplier is assigned before build;
         * otherwise the constructor's check fails.
         */
        private Builder(@Nullable Context context) {
            this.context = context;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static NetworkClient getBaseDirectoryPathSupplier(Builder builder) {
            return builder.baseDirectoryPathSupplier;
        }

        public static DiskCacheParams getDiskCacheParams(Builder builder) {
            return builder.diskCacheParams;
        }

        /**
         * Returns the supplier it stored so the assignment can be used as an expression.
         */
        public static NetworkClient setBaseDirectoryPathSupplier(Builder builder, NetworkClient supplier) {
            builder.baseDirectoryPathSupplier = supplier;
            return supplier;
        }

        public static ErrorHandler getErrorHandler(Builder builder) {
            return builder.errorHandler;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getVersion(Builder builder) {
            return builder.version;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static long getDefaultSizeLimit(Builder builder) {
            return builder.defaultSizeLimit;
        }

        public static long getLowDiskSpaceSizeLimit(Builder builder) {
            return builder.lowDiskSpaceSizeLimit;
        }

        public static long getVeryLowDiskSpaceSizeLimit(Builder builder) {
            return builder.veryLowDiskSpaceSizeLimit;
        }

        public static DiskCacheSupplier getEntryEvictor(Builder builder) {
            return builder.entryEvictor;
        }

        public static MemoryCacheParams getMemoryCacheParams(Builder builder) {
            return builder.memoryCacheParams;
        }

        /**
         * Each call makes a new config; the first call on a builder without a supplier also
         * installs the default one in this builder.
         */
        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
