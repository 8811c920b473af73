package unnamed;

/**
 * What com.daltanor.common.router.Router.init hands to the dispatcher ({@link Router}): the params factory and the
 * handler told of a station that could not be started.
 */
public final class RouterConfig {
    private static volatile ErrorHandler errorHandler;
    private static volatile UriParamsFactory uriParamsFactory;

    private RouterConfig() {
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public static void setUriParamsFactory(UriParamsFactory factory) {
        uriParamsFactory = factory;
    }

    public static UriParamsFactory getUriParamsFactory() {
        return uriParamsFactory;
    }
}
