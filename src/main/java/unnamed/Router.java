package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;

import com.daltanor.lib.router.Station;

/**
 * The dispatcher behind {@link Station#start}: starts the station's activity from an Activity, Fragment or Context,
 * and parses route URIs into {@link UriParams} with the factory given to com.daltanor.common.router.Router.init.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public UriParams parse(Uri uri) {
        UriParamsFactory factory = RouterConfig.getUriParamsFactory();
        return factory != null ? factory.create(uri) : new UriParams(uri);
    }

    public static boolean dispatch(Object source, Station station, int requestCode, Bundle options) {
        Logger.debug("dispatch {} -> {}", source, station.getActivityClassName());
        boolean started = station.startJump(source, requestCode, options);
        ErrorHandler errorHandler = RouterConfig.getErrorHandler();
        if (!started && errorHandler != null) {
            errorHandler.handleError(new ActivityNotFoundException(station.getActivityClassName()));
        }
        return started;
    }
}
