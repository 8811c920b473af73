/*
 * Four payment outcome callbacks: canceled, failed with a code and message, succeeded, and
 * invalid.
 */
package unnamed;

public interface PaymentCallback {
  void onPayCanceled(String result);

  void onPayFailure(String code, String message);

  void onPaySuccess(String result);

  void onPayInvalid(String result);
}
