/*
 * A transcoder that returns its input resource unchanged and ignores the options; one shared
 * INSTANCE serves every caller.
 */
package unnamed;

public class IdentityTransformer implements ResourceTranscoder {
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    public static ResourceTranscoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Recyclable transform(Recyclable recyclable, FileSource options) {
        return recyclable;
    }
}
