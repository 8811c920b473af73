/*
 * Exposes CoroutineState's COROUTINE_SUSPENDED marker through a static getter.
 */
package unnamed;

public class CoroutineSuspension extends CoroutineHelper {

    public static Object getCoroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }

}
