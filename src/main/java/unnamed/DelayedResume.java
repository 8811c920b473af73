/*
 * Coroutine continuation that, when run as a task, waits timeMillis using the delay support found
 * in its context, then resumes itself with the delay call's result.
 */
package unnamed;

public final class DelayedResume extends CoroutineImpl2 implements Runnable {
    public final long timeMillis;

    public DelayedResume(long timeMillis, Continuation<Object> continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = timeMillis;
    }


    @Override
    public String nameString() {
        return super.nameString() + "(timeMillis=" + timeMillis + ")";
    }


    @Override
    public void run() {
        resumeWith(DelayIntrinsics.delay(timeMillis, CoroutineDelay.getDelay(getContext()), this));
    }
}
