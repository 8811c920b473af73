/*
 * Wraps the framework dialog fragment so that every lifecycle callback, every dismiss and every
 * show call is logged under the runtime class name, while the framework keeps its normal
 * behaviour. It adds one hook, onWindowFirstShow, which onHiddenChanged calls the first time it
 * reports the fragment as not hidden, guarded by firstShowDone. Showing through a FragmentManager
 * first removes any fragment already registered under the same tag. It then hands the same
 * transaction to the transaction overload, which adds this fragment and commits.
 */
package com.daltanor.common.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.Logger;

/**
 * 描述　:基类fragment
 */

public class BaseDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Taken from getClass() when the instance is built, so a subclass logs under its own name: a
     * subclass FooDialog logs "FooDialog:onCreate", not "BaseDialogFragment:onCreate".
     */
    public final String logTag = this.getClass().getSimpleName();
    //是否是第一次显示
    public boolean firstShowDone = false;

    /**
     * Empty hook for subclasses. The base version only logs. onHiddenChanged calls it at most once
     * while firstShowDone stays true.
     */
    public void onWindowFirstShow() {
        Logger.info("{}:onWindowFirstShow", logTag);

    }

    @Override
    public void dismiss() {
        // The log line is written after super returns, so it follows the dismiss request rather
        // than announcing it.
        super.dismiss();
        Logger.info("{}:dismiss", logTag);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        Logger.info("{}:dismissAllowingStateLoss", logTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("{}:onActivityCreated", logTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("{}:onActivityResult requestCode:{} resultCode:{} data:{}", logTag, requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info("{}:onAttach {}", logTag, context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Logger.info("{}:onAttachFragment childFragment:{}", logTag, childFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("{}:onConfigurationChanged", logTag);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("{}:onCreate", logTag);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Logger.info("{}:onCreateAnimation", logTag);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Logger.info("{}:onCreateAnimator", logTag);
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.info("{}:onCreateDialog", logTag);
        // Keeps the framework's default Dialog. Subclasses that need a custom dialog override this
        // and may still call super for the log line.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("{}:onCreateView", logTag);
        // Returns whatever the superclass gives. Subclasses that need content in the dialog
        // override this to inflate their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("{}:onDestroy", logTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("{}:onDestroyView", logTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("{}:onDetach", logTag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.info("{}:onDismiss", logTag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("{}:onHiddenChanged hidden:{}", logTag, hidden);
        // Fires only on the first call where hidden is false; firstShowDone is never reset here, so
        // later hide/show cycles do not call the hook again.
        if (!firstShowDone && !hidden) {
            // The flag is set before the hook runs, so a hook that causes another unhide callback
            // cannot re-enter and fire onWindowFirstShow a second time.
            firstShowDone = true;
            onWindowFirstShow();
        }

    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Logger.info("{}:onInflate", logTag);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("{}:onLowMemory", logTag);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.info("{}:onMultiWindowModeChanged isInMultiWindowMode:{}", logTag, isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("{}:onPause", logTag);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.info("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", logTag, isInPictureInPictureMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", logTag, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("{}:onResume", logTag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("{}:onStart", logTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("{}:onStop", logTag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("{}:onViewCreated", logTag);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the same message as the Context overload, so in the log only the logged argument
        // tells the two apart.
        Logger.info("{}:onAttach {}", logTag, activity);
    }

    /**
     * Removes any fragment already registered under the same tag before showing this one.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        Logger.info("{}:show tag:{}", logTag, tag);
        // Any exception from beginTransaction, the tag lookup or the commit is printed and
        // swallowed. The call then returns normally, and the dialog may simply not appear.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(tag);

            // The old fragment is removed in the same transaction that adds this one, so both
            // changes land in a single commit.
            if (prev != null) {
                transaction.remove(prev);
            }
            // Goes through the overridden transaction overload, so one show through a manager
            // writes two "show" log lines.
            show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        Logger.info("{}:show tag:{}", logTag, tag);
        // The superclass adds this fragment under the tag, commits the transaction and returns the
        // commit identifier.
        return super.show(transaction, tag);
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        super.showNow(manager, tag);
        // showNow bypasses the tag-removal logic above. The log line follows the immediate commit
        // made by super.
        Logger.info("{}:showNow tag:{}", logTag, tag);
    }
}
