package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Lifecycle callbacks a presenter receives from its view.
 */
public interface PresenterLifecycleObserver extends DefaultLifecycleObserver, LifecycleEventObserver {
}
