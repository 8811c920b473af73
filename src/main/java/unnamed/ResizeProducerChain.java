/*
 * Serves a resize request by trying a list of producers in order. The first producer that says it
 * can supply the requested size is run, and its results pass through a consumer that forwards them
 * only when they are intermediate or large enough. A final result that falls short, or a failure,
 * moves the search on to later producers. The caller gets an empty final result only when no
 * producer is left.
 */
package unnamed;

import com.facebook.imagepipeline.producers.Consumer;

public class ResizeProducerChain implements ImageProducer {

    public final ResizableProducer[] producers;

    public ResizeProducerChain(ResizableProducer... producers) {
        this.producers = (ResizableProducer[]) Preconditions.checkNotNull(producers);
        Preconditions.checkElementIndex(0, producers.length);
    }

    @Override
    public void produceResults(Consumer consumer, ImageFetchRequest context) {
        // Without resize options there is nothing to match producers against, so an empty result
        // with status 1 is sent at once.
        if (context.getImageRequest().getResizeOptions() == null) {
            consumer.onNewResult(null, 1);
            return;
        }
        if (!tryProducerFrom(0, consumer, context)) {
            consumer.onNewResult(null, 1);
        }
    }

    public final boolean tryProducerFrom(int startIndex, Consumer consumer, ImageFetchRequest context) {
        int index = findProducerIndex(startIndex, context.getImageRequest().getResizeOptions());
        if (index == -1) {
            return false;
        }
        producers[index].produceResults(new ResizeSelectingConsumer(consumer, context, index), context);
        return true;
    }

    /**
     * The scan starts at startIndex, so a fallback never revisits a producer. For example, with
     * three producers where only the second fits, a search from 0 returns 1 and a later search
     * from 2 returns -1.
     */
    public final int findProducerIndex(int startIndex, Dimensions resizeOptions) {
        for (int i = startIndex; i < producers.length; i++) {
            ResizableProducer producer = producers[i];
            if (producer.canProvideImageForSize(resizeOptions)) {
                return i;
            }
        }
        return -1;
    }

    public class ResizeSelectingConsumer extends DelegatingBaseConsumer {

        public final ImageFetchRequest context;
        public final int index;
        public final Dimensions resizeOptions;

        public ResizeSelectingConsumer(
                Consumer consumer,
                ImageFetchRequest context,
                int index) {
            super(consumer);
            this.context = context;
            this.index = index;
            this.resizeOptions = context.getImageRequest().getResizeOptions();
        }

        @Override
        public void onNewResultImpl(Object encodedImage, int status) {
            handleResult((EncodedImage) encodedImage, status);
        }

        @Override
        public void doFailure(Throwable throwable) {
            // fall back to the next producer; report the failure only when none is left
            if (!runFrom(ResizeProducerChain.this, index + 1, getConsumer(), context)) {
                getConsumer().onFailure(throwable);
            }
        }

        /**
         * Non-null intermediate results pass even when small, while a final result passes only if
         * it is big enough. A final result that fails the check is closed before the next producer
         * is tried. A null result whose status is not last passes neither check and is dropped.
         */
        public void handleResult(EncodedImage encodedImageToForward, int status) {
            if (encodedImageToForward != null && (ConsumerStatus.isNotLast(status) || ResizeChecker.isImageBigEnough(encodedImageToForward, resizeOptions))) {
                getConsumer().onNewResult(encodedImageToForward, status);
                return;
            }
            if (ConsumerStatus.isLast(status)) {
                EncodedImage.closeSafely(encodedImageToForward);
                if (!runFrom(ResizeProducerChain.this, index + 1, getConsumer(), context)) {
                    getConsumer().onNewResult(null, 1);
                }
            }
        }

    }
    public static boolean runFrom(ResizeProducerChain chain, int startIndex, Consumer consumer, ImageFetchRequest context) {
        return chain.tryProducerFrom(startIndex, consumer, context);
    }

}
