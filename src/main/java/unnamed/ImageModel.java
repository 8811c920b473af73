package unnamed;

/** An image address (URL, file or content URI, as text) for Glide to load. */
public class ImageModel {

    private final String url;

    public ImageModel(Object source) {
        url = source == null ? null : String.valueOf(source);
    }

    public String getUrl() {
        return url;
    }

    /** The model handed to Glide's load(...). */
    public Object build() {
        return url;
    }

    public Object toGlideUrl() {
        return build();
    }

    public Object toGlideModel() {
        return build();
    }

    public Object toModel() {
        return build();
    }
}
