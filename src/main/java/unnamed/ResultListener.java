package unnamed;

import java.util.List;

/** Interface to communicate results, messages and errors to an upper level. */
public interface ResultListener extends BaseView {
  /**
   * This method is called when result items are returned to the client.
   *
   * @param items Result items.
   */
  void onItemsReceived(List items);

  /**
   * Called when a failure occurs.
   *
   * @param e Exception.
   */
  void onFailure(final Throwable e);

  /** Show message. */
  void onMessage(String message);

  /**
   * Separate from onFailure; both receive a Throwable, and implementers must handle each.
   */
  void onErrorOccurred(Throwable error);

  /** An untyped result; the receiver must know its concrete type. */
  void onResult(Object obj);
}
