package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shares one single-threaded executor across the process through a lazily created singleton.
 */
public class TaskExecutor {

    public static volatile TaskExecutor instance;

    /**
     * Double-checked locking, where the volatile field makes the built instance visible to other
     * threads. Only the first caller's context is kept, and later arguments are ignored.
     */
    public static TaskExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor(context);
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor executor;

    public Context context;

    public final HashMap cache = new HashMap();

    public final ArrayList tasks;

    private TaskExecutor(Context context) {
        // One thread with an unbounded queue runs tasks one at a time in submission order. The
        // keep-alive never applies because the core thread does not time out.
        executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        tasks = new ArrayList();
        this.context = context;
    }

    public static abstract class BaseTask implements Runnable {
        public String key;

        public WeakReference contextRef;

        public BaseTask next;

        public Random random = new Random();

        public int retries = 0;

        public BaseTask(String key) {
            this.key = key;
        }

        public void setNext(BaseTask baseTask) {
            this.next = baseTask;
        }

        /**
         * This is final so subclasses cannot replace it. It does nothing when no context was
         * attached or the weakly held context has been collected.
         */
        @Override
        public final void run() {
            Context context = null;
            if (contextRef != null
                    && (context = (Context) contextRef.get()) != null) {
                context.getFilesDir();
            }
        }
    }

    public static class NamedTask extends BaseTask {
        public String label;
        public String[] values;

        public NamedTask(String key, String label, String[] values) {
            super(key);
            this.label = label;
            this.values = values;
        }
    }

    public static abstract class ParamTask extends BaseTask {
        public int level;
        public String title;
        public List names;
        public String path;
        public String url;
        public String type;
        public String[] tags;
        public List results = new ArrayList();

        public ParamTask(String key, List<String> names, String title, String[] tags, String url, String path, String type, int level) {
            super(key);
            this.names = names;
            this.title = title;
            this.tags = tags;
            this.url = url;
            this.path = path;
            this.type = type;
            this.level = level;
        }
    }

    public final CacheEntry lookup(String str) {
        NullCheck.checkNotNull(this.cache.get(str));
        synchronized (cache) {
            throw null;
        }
    }

    public String resolve(String str) {
        lookup(str);
        throw null;
    }

    public void init(BaseTask baseTask) {
        // A null task is ignored without a report.
        if (baseTask == null) return;
        Checks.report("should exec init method first!");
    }

    public void execute(Runnable task) {
        // After shutdown, tasks are dropped silently instead of raising
        // RejectedExecutionException.
        if (!this.executor.isShutdown()) {
            this.executor.execute(task);
        }
    }
}
