package unnamed;

/**
 * A callback without arguments (listeners, lazy initializers); its result, if any, is what invoke returns.
 */
public interface VoidAction {
    Object invoke();
}
