package com.daltanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.feature.launcher.view.activity.LinkProxyActivity;
import com.daltanor.feature.launcher.view.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the program under Robolectric: boots the app from the manifest, starts the launcher (or, given
 * -Dstart.uri, LinkProxyActivity with that deep link), runs the main looper and prints each screen shown
 * (view tree) with a PNG of it under -Dscreenshot.dir. The backend stand-in runs in-process.
 */
public final class StartMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowSurfaceViewWithSurface.class)
    public static class Run {
        static TestBackend backend;

        @BeforeClass
        public static void startBackend() {
            backend = new TestBackend();
            System.out.println("[start] backend " + backend.server.baseUrl());
        }

        @AfterClass
        public static void stopBackend() {
            backend.stop();
        }

        @Test
        public void start() throws Exception {
            String uri = System.getProperty("start.uri", "");
            // A value still beginning with "${" is an unsubstituted placeholder and counts as no
            // uri.
            if (uri.startsWith("${")) uri = "";
            Intent intent;
            if (uri.isEmpty()) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            } else {
                // A bare router target is wrapped by AppDriver.deepLink into a startapp link whose
                // params JSON carries it; any other uri is passed as given.
                android.net.Uri data = uri.startsWith("daltanor://router/") ? AppDriver.deepLink(uri) : android.net.Uri.parse(uri);
                intent = new Intent(Intent.ACTION_VIEW, data).setClass(RuntimeEnvironment.getApplication(), LinkProxyActivity.class);
            }
            File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
            AppDriver driver = new AppDriver();
            driver.start(intent);
            Activity last = null;
            // At most ten steps; each settle runs 4 s of looper time and starts the activities the
            // app launched.
            for (int step = 0; step < 10; step++) {
                Activity top = driver.settle(Duration.ofSeconds(4));
                Dialog dialog = AppDriver.dialog();
                // Nothing new: same top (null included) and no dialog.
                if (top == last && dialog == null) break;
                // A screen is printed only when it differs from the last one, so a screen is never
                // printed twice in a row.
                if (top != null && top != last) show(top.getClass().getSimpleName(), top.getWindow().getDecorView(), dir, step);
                if (dialog != null) {
                    show(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView(), dir, step);
                    // A dialog waits for a tap that never comes, so nothing further can change.
                    break;
                }
                last = top;
            }
        }

        private static void show(String name, android.view.View view, File dir, int step) throws Exception {
            System.out.println("=== screen " + name);
            System.out.print(AppDriver.tree(view));
            // The PNG is named step, dash, screen name; e.g. step 2 on SplashActivity saves
            // "2-SplashActivity.png" under dir.
            System.out.println("[start] saved " + AppDriver.screenshot(view, dir, step + "-" + name));
        }
    }
}
