/*
 * A single-method callback that receives an ApiResult.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(ApiResult apiResult);
}
