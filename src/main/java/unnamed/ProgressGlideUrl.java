package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

/** An image URL whose download reports its progress to a listener (see OkHttpFetcher). */
public class ProgressGlideUrl extends GlideUrl {
    private final ProgressListener progressListener;

    public ProgressGlideUrl(String url, ProgressListener progressListener) {
        super(url);
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }
}
