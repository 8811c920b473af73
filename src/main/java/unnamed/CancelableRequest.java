package unnamed;

/**
 * A cancelable request that accepts a cancel listener.
 */
public interface CancelableRequest extends Cancelable {

  /**
   * Registers a cancel listener with the request.
   */
  void setCancelListener(CancelListener cancelListener);
  /** Gets whether or not the request is cancelled. */
  boolean isCancelled();
}
