/*
 * Wraps a deferred resume: when run, it resumes the stored continuation on the stored context,
 * with Unit as the result.
 */
package unnamed;

public final class ConsumerRunnable implements Runnable {
  public final CoroutineContextDefault message;
  public final ResumableContinuation processor;

  @Override
  public void run() {
    processor.resumeOn(message, Unit.INSTANCE);
  }

  public ConsumerRunnable(CoroutineContextDefault message, ResumableContinuation processor) {
    this.message = message;
    this.processor = processor;
  }
}
