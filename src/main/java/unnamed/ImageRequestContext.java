/*
 * Wraps a producer context together with the image request to use. When the given request carries
 * an override, it stores the request returned by applyOverride instead.
 */
package unnamed;

public class ImageRequestContext extends ProducerContextWrapper {
    public ImageRequest2 imageRequest;

    public ImageRequestContext(ImageRequest2 imageRequest, RequestScope producerContext) {
        super(producerContext);

        // imageRequest must not be null, since it is dereferenced here.
        if (imageRequest.getOverride() != null) {
            this.imageRequest = imageRequest.applyOverride();
        } else {
            this.imageRequest = imageRequest;
        }
    }

    public ImageRequest2 getImageRequest() {
        return imageRequest;
    }
}
