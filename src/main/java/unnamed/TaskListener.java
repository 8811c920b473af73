/*
 * Callback interface for a task's lifecycle: start, failure with an HTTP code, error and
 * completion.
 */
package unnamed;

public interface TaskListener {
    void onStart(Task task);

    void onFailure(Task task, int httpCode, Exception error);

    void onError(Task task, Exception error);

    void onComplete(Task task);
}
