/*
 * Callback reporting progress as a current amount, a maximum and a percentage.
 */
package unnamed;

public interface ProgressCallback {

    void onProgress(long progress, long max, int percentage);
}
