/*
 * Declares the accessors through which the app's shared services are reached: context, flags,
 * executors, storage, network clients, caches, thread pools, and sets of listeners, interceptors
 * and modules. It holds no state or logic, so an implementation decides whether each getter
 * returns a shared instance or a new one. Three getters return NetworkClient and two return
 * DiskCacheConfig, so callers must choose by getter and not by type. getPriority is a boxed
 * Integer while getMaxRetries is an int, so only getPriority's type permits null.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public interface AppComponent {
    Context getContext();

    boolean isDebug();

    boolean isEnabled();

    boolean isLoggingEnabled();

    ExecutorProvider getExecutors();

    PageSizer getScheduler();

    Database getDatabase();

    EventBus getEventBus();

    ResultCallback getDeviceInfo();

    Storage getStorage();

    Clock getClock();

    Encryptor getEncryptor();

    Session getSession();

    SettingsStore getSettings();

    CacheKeyFactory getTracker();

    RouterProvider getRouter();

    Updater getUpdater();

    Integer getPriority();

    Analytics2 getAnalytics();

    /**
     * This getter returns a raw Set, as getInterceptors and getModules do, so element types are
     * not checked at compile time and callers must cast.
     */
    Set getListeners();

    Set getInterceptors();

    HttpClient.ClientBuilder getHttpClientBuilder();

    NetworkClient getApiClient();

    int getMaxRetries();

    DiskCacheConfig getSecurePreferences();

    DiskCacheConfig getPreferences();

    NetworkClient getHttpClient();

    NetworkClient getNetworkClient();

    CacheStore getCacheStore();

    DiskCache getDiskCache();

    ResourcePool.Observer getThreadPoolConfig();

    Set getModules();

    ResourcePool getThreadPool();

    ResourcePool.Observer getDefaultThreadPoolConfig();
}
