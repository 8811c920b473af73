/*
 * Receiver contract for fragment resume and pause, each reported together with an Activity.
 */
package com.daltanor.common.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import unnamed.BaseEvent;

public interface FragmentEvent extends BaseEvent {
    void onFragmentResumed(Activity activity, Fragment fragment);

    void onFragmentPaused(Activity activity, Fragment fragment);
}
