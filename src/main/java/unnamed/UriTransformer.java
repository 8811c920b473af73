package unnamed;

/**
 * Rewrites an incoming route URL before com.daltanor.common.router.Router matches it.
 */
public interface UriTransformer {
    String transform(String url);
}
