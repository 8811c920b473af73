package com.daltanor.feature.home;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Logged-in start on HomeActivity, as after a phone login; the MQTT service does not bind (no broker here). */
public final class HomeStart {
    private HomeStart() {
    }

    public static Activity openHome(AppDriver driver, TestBackend backend, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.login(backend.server, phone);
        driver.start(Router.Home.createHomeStation().createIntent(app));
        return settle(driver);
    }

    private static boolean quietFor(ThreadPoolExecutor pool, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the looper; waits (up to 5 s) for the background pool the app's stores use (AsyncTask's) to go quiet. */
    public static Activity settle(AppDriver driver) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Activity top = driver.settle(Duration.ofMillis(800));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.yield();
            } else if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                top = driver.settle(Duration.ofMillis(100));
            } else if (quietFor(pool, 20)) { // a task just taken off the queue may not count as active yet
                break;
            }
        }
        return top;
    }
}
