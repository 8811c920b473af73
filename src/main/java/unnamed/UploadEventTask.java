/*
 * Scheduled task that asks EventManager to upload events when its config allows, and logs the
 * start of the upload and any exception.
 */
package unnamed;

import android.content.Context;

/**
 * 上报事件任务
 *
 */
public class UploadEventTask extends TaskScheduler.BaseTask {

    public Context context;

    public UploadEventTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public String getId() {
        return "100886";
    }

    @Override
    public void run() {
        // Exceptions from the config check or the upload are logged and not rethrown, so run never
        // propagates a failure to the scheduler.
        try {
            if(this.isUploadNeeded()) {
                Logger2.info(this.context.getPackageName() + " begin upload event");
                EventManager.getInstance(this.context).uploadEvents();
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    private boolean isUploadNeeded() {
        return EventManager.getInstance(this.context).getConfig().isUploadEnabled();
    }
}
