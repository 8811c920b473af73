/*
 * Declares one accessor that exposes the coroutine context an implementing scope runs with.
 */
package unnamed;

public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
