/*
 * Picks an image transcoder by trying sources in a fixed order. It tries the injected primary
 * factory first, then the one chosen by transcoderType, then the TranscoderFactoryProvider factory
 * when FeatureFlags2 is enabled, and last a JpegTranscoderFactory built for imageType. Each step
 * runs only when the step before it gave null.
 */
package unnamed;

public final class MultiImageTranscoderFactory implements ImageTranscoderFactory {
    public final int imageType;
    public final boolean useDefaultTranscoder;
    public final ImageTranscoderFactory primaryFactory;
    public final Integer transcoderType;
    public final boolean useNativeTranscoder;

    public MultiImageTranscoderFactory(int imageType, boolean useDefaultTranscoder, ImageTranscoderFactory primaryFactory, Integer transcoderType, boolean useNativeTranscoder) {
        this.imageType = imageType;
        this.useDefaultTranscoder = useDefaultTranscoder;
        this.primaryFactory = primaryFactory;
        this.transcoderType = transcoderType;
        this.useNativeTranscoder = useNativeTranscoder;
    }

    public final ImageTranscoder createPrimaryTranscoder(TranscoderInput inputProducer, boolean isResizingEnabled) {
        ImageTranscoderFactory factory = this.primaryFactory;
        if (factory != null) {
            return factory.createImageTranscoder(inputProducer, isResizingEnabled);
        }
        return null;
    }

    public final ImageTranscoder createTypedTranscoder(TranscoderInput inputProducer, boolean isResizingEnabled) {
        Integer num = this.transcoderType;
        if (num == null) {
            return null;
        }
        int value = num;
        // Type 0 selects the provider-backed transcoder and type 1 the Jpeg one. Any other value
        // logs an error and returns null, so the caller falls through, while a null type skips
        // this step silently.
        if (value == 0) {
            return createFallbackTranscoder(inputProducer, isResizingEnabled);
        }
        if (value == 1) {
            return createJavaTranscoder(inputProducer, isResizingEnabled);
        }
        Logger2.error("Invalid ImageTranscoderType");
        return null;
    }

    public final ImageTranscoder createFallbackTranscoder(TranscoderInput inputProducer, boolean isResizingEnabled) {
        // Passes the three stored settings to TranscoderFactoryProvider and asks the factory it
        // returns for a transcoder.
        return TranscoderFactoryProvider.getFactory(this.imageType, this.useDefaultTranscoder, this.useNativeTranscoder).createImageTranscoder(inputProducer, isResizingEnabled);
    }

    public final ImageTranscoder createJavaTranscoder(TranscoderInput inputProducer, boolean isResizingEnabled) {
        ImageTranscoderFactory it = new JpegTranscoderFactory(this.imageType);
        return it.createImageTranscoder(inputProducer, isResizingEnabled);
    }

    @Override // ImageTranscoderFactory
    public ImageTranscoder createImageTranscoder(TranscoderInput uRawMediaInput, boolean isResizingEnabled) {
        ImageTranscoder imageTranscoder = createPrimaryTranscoder(uRawMediaInput, isResizingEnabled);
        if (imageTranscoder == null) {
            imageTranscoder = createTypedTranscoder(uRawMediaInput, isResizingEnabled);
        }
        if (imageTranscoder == null && FeatureFlags2.isEnabled()) {
            imageTranscoder = createFallbackTranscoder(uRawMediaInput, isResizingEnabled);
        }
        ImageTranscoder imageTranscoder2 = imageTranscoder;
        // For example, with no primary factory, transcoderType 2 and the flag off, the typed step
        // logs and yields null, the flag step is skipped, and the Jpeg transcoder is returned.
        return imageTranscoder2 == null ? createJavaTranscoder(uRawMediaInput, isResizingEnabled) : imageTranscoder2;
    }
}
