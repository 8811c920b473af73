/*
 * Request settings held in one lazily created shared instance. create returns that same instance
 * after resetting every field to its default, so all callers read and overwrite one object. The
 * scope checks compare scopeSet with sets from ScopeRegistry and succeed only when active is true.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class RequestConfig {

    public Set scopeSet;
    public boolean enabled;
    public boolean active;
    public int mode;
    public int state;
    public boolean paused;
    public int level;
    public int phase;
    public int step;
    public List items;
    public boolean pending;
    public ResultCallback4 callback;
    public int maxAttempts;
    public int attempts;
    public float threshold;
    public ImageLoader retryPolicy;
    public boolean retryable;
    public boolean cancelled;
    public boolean finished;
    public int timeoutMs;
    public boolean verbose;

    public static final class Holder {
        /**
         * Created once, on first access to Holder, under the JVM's class initialisation lock.
         */
        public static final RequestConfig INSTANCE = new RequestConfig();

        private Holder() {}

        public static RequestConfig get() {
            return INSTANCE;
        }
    }

    public static RequestConfig getInstance() {
        return Holder.get();
    }

    /**
     * Each call resets the single shared instance, which also clears a config obtained earlier. No
     * new object is made.
     */
    public static RequestConfig create() {
        RequestConfig instance = getInstance();
        instance.reset();
        return instance;
    }

    public final void reset() {
        this.scopeSet = null;
        this.enabled = true;
        this.active = false;
        this.mode = StyleIds2.themeStyleId;
        this.state = 0;
        this.paused = false;
        this.level = 1;
        this.phase = 0;
        this.step = 0;
        this.items = null;
        this.pending = false;
        this.callback = null;
        this.maxAttempts = 3;
        this.attempts = 0;
        this.threshold = 0.5f;
        this.retryPolicy = new DefaultRetryPolicy();
        this.retryable = true;
        this.cancelled = false;
        this.finished = false;
        this.timeoutMs = Integer.MAX_VALUE;
        this.verbose = true;
    }

    public boolean hasState() {
        // Every value except -1 counts as having a state, including the default 0 that reset sets.
        return this.state != -1;
    }

    public boolean isExactMatch() {
        // When active is false the check short-circuits before scopeSet is used. Otherwise it
        // needs an exact set match with the current scope.
        return this.active && ScopeRegistry.getCurrentScope().equals(this.scopeSet);
    }

    public boolean containsAllRequired() {
        // If active is true while scopeSet is still null from reset, containsAll throws
        // NullPointerException under the Collection contract.
        return this.active && ScopeRegistry.getAllScopes().containsAll(this.scopeSet);
    }

    public boolean containsAllOptional() {
        return this.active && ScopeRegistry.getRequiredScopes().containsAll(scopeSet);
    }

    /**
     * && binds tighter than ||. For example, not paused with level 2, phase 1 and step 0 gives
     * false, while the reset default level 1 gives true.
     */
    public boolean isSelectable() {
        // 判断是否可以选择
        return !this.paused && (this.level == 1 || this.phase == 1 && this.step == 1);
    }

    private RequestConfig() {}

}
