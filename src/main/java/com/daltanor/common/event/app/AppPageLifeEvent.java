/*
 * Listener contract for three page-lifecycle callbacks, each receiving the Activity involved.
 */
package com.daltanor.common.event.app;

import android.app.Activity;

import unnamed.Event;

public interface AppPageLifeEvent extends Event {

    void onFirstPageFirstCreate(Activity activity);

    void onLauncherShow(Activity activity);

    void onHomePageShow(Activity activity);
}
