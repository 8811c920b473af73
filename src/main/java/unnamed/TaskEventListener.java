/*
 * Task listener that ignores start and error events and forwards failure and completion to
 * TaskNotifier, with the stored context, and on failure also the task id and error code.
 */
package unnamed;

import android.content.Context;

public class TaskEventListener implements TaskListener {
    public Context context;

    public TaskEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(Task task) {

    }

    @Override
    public void onError(Task task, Exception exception) {

    }

    @Override
    public void onFailure(Task task, int errorCode, Exception exception) {
        TaskNotifier.notifyFailure(context, task.getTaskId(), errorCode);
    }

    @Override
    public void onComplete(Task task) {
        TaskNotifier.notifyComplete(context);
    }
}
