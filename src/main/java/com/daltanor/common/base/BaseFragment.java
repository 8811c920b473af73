/*
 * Base for content fragments that logs each lifecycle callback and derives a "visible to user"
 * state from three signals: resume and pause, onHiddenChanged, and setUserVisibleHint. Every
 * change goes through setVisibleToUserInternal, which drops repeated values and calls
 * onVisibleToUserChanged. That method fires onWindowFirstShow on the first change and pushes the
 * new value down to child BaseFragments. hintEnabled picks the mode: in hint mode, resume uses the
 * recorded flags and the parent's visibility, while in plain mode resume shows the fragment unless
 * it is hidden. onCreateView is final: the subclass's createView builds the root view, which is
 * then cached and reused.
 */
package com.daltanor.common.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.daltanor.lib.utils.ActivityStack;

import java.util.List;

import unnamed.Logger;

public abstract class BaseFragment extends Fragment {
    /**
     * Computed from the runtime class, so each subclass logs under its own simple name.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     * 可见次数
     * 在childFragment中需要使用
     */
    public int visibleCount = 0;
    /**
     * 当前是否可见
     */
    public boolean visibleToUser = false;

    /**
     * Set to true whenever a change to visible is applied. It is overwritten with the raw value
     * only on calls with setLast (hidden change, hint, plain-mode pause). In hint mode it survives
     * onPause, so onResume can restore visibility.
     */
    public boolean lastVisibleToUser = false;

    /**
     * Set in onCreateView and never cleared here. It is one of the three conditions that let
     * setVisibleToUserInternal apply a change.
     */
    public boolean viewCreated = false;

    /**
     * Set by setUserVisibleHint and cleared in onPause. It tells onResume that a hint, not the
     * first resume, is driving visibility.
     */
    public boolean userVisibleHintSet = false;

    /**
     * Set by onHiddenChanged and cleared in onPause. While it is set, the first-resume and
     * later-resume activations in onResume are skipped.
     */
    public boolean hiddenChanged = false;

    /**
     * True until the end of the first onResume, so the "first time in" branch can run only once
     * per instance.
     */
    public boolean firstResume = true;

    /**
     * False unless a subclass or owner sets it. It enables hint mode, propagation to children and
     * isEffectivelyVisible.
     */
    public boolean hintEnabled = false;

    /**
     * Holds the view returned by createView. Nothing here clears it, including onDestroyView, so a
     * recreated view hierarchy gets the same instance back.
     */
    public View rootView = null;


    public String getLogTag() {
        return logTag;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Returns true when there is no parent or the parent is not a BaseFragment. Otherwise it
     * returns the parent's isEffectivelyVisible, which is false whenever the parent has
     * hintEnabled off.
     */
    public final boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        if (null != parentFragment && parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).isEffectivelyVisible();
        }
        return true;
    }

    /**
     * Requires hintEnabled. With hints off this always returns false, so such a fragment is never
     * notified by its parent and blocks its children's later-resume activation.
     */
    public final boolean isEffectivelyVisible() {
        return hintEnabled && lastVisibleToUser;
    }


    public boolean isVisibleToUser() {
        return visibleToUser;
    }


    /**
     * Receives the freshly created view only on the first onCreateView. Its return value goes to
     * the framework that time only; rootView keeps the createView result, and later calls return
     * rootView.
     */
    public View onCreateViewHook(View view) {
        Logger.info("{}:onCreateViewHook view:{}", logTag, view);
        return view;
    }


    /**
     * Called at most once per instance, because onCreateView reuses rootView once it is set.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onVisibleToUserChanged(boolean visibleToUser) {
        Logger.info("{}:onVisibleToUserChanged:{} isAdded:{} isVisible:{} null != getActivity():{}",
                logTag, visibleToUser, isAdded(), isVisible(), (null != getActivity()));

        // visibleToUser starts false and equal values are dropped, so the first change that
        // reaches here is always to true. The first-show hook therefore runs on the first real
        // appearance.
        if (0 == visibleCount) {
            onWindowFirstShow();
        }
        //通知childFragment
        setChildVisibleToUser(visibleToUser);
        // Incremented after the children are notified, so the hooks still see the old count. A
        // show, hide, show sequence leaves the count at 3.
        visibleCount++;
    }


    public void onWindowFirstShow() {
        Logger.info("{}:onWindowFirstShow", logTag);
    }


    public final void setChildVisibleToUser(boolean visibleToUser) {
        Logger.info("{}:setChildVisibleToUser visibleToUser:{}", logTag, visibleToUser);

        List<Fragment> childFragmentList = null;
        // Child fragments are read only while attached and not detached. Otherwise the list stays
        // null and no child is notified.
        if (isAdded() && !isDetached()) {
            childFragmentList = getChildFragmentManager().getFragments();
        }

        if (hintEnabled && childFragmentList != null && !childFragmentList.isEmpty()) {
            for (Fragment childFragment : childFragmentList) {

                if ((childFragment instanceof BaseFragment)) {
                    BaseFragment childBaseFragment = (BaseFragment) childFragment;
                    //一次性的和从fragment的可见性相同
                    if (childBaseFragment.isEffectivelyVisible()) {
                        // Calls the child's setVisibleToUser, which in turn notifies its own
                        // children, so the change walks down the tree. A hidden child keeps
                        // lastVisibleToUser true because setLast is false, so it still qualifies
                        // when the parent shows again.
                        childBaseFragment.setVisibleToUser(visibleToUser);
                        Logger.info("{}:setChildVisibleToUser visibleToUser:{} fragment:{}", logTag, visibleToUser, childBaseFragment.getLogTag());
                    }
                }

            }
        }
    }

    /**
     * Applies a change without touching lastVisibleToUser, apart from the forced true inside the
     * internal method.
     */
    public final void setVisibleToUser(boolean visibleToUser) {
        Logger.info("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", logTag, visibleToUser, viewCreated,
                isAdded(), (getActivity() != null) ? getActivity().getClass().getSimpleName() : null, getParentFragment());
        setVisibleToUserInternal(visibleToUser, false);

    }

    /**
     * Applies a visibility change once the fragment is attached; with setLast the value is also kept as the last known visibility.
     */
    public final void setVisibleToUserInternal(boolean visibleToUser, boolean setLast) {
        Logger.info("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", logTag, visibleToUser, viewCreated,
                isAdded(), (getActivity() != null) ? getActivity().getClass().getSimpleName() : null, getParentFragment());
        // The change is applied only once the view exists, an activity is attached or a parent
        // exists. Otherwise it is skipped, but setLast below still records the value, so an early
        // hint is remembered for onResume.
        if (viewCreated || (null != getActivity()) || (null != getParentFragment())) {
            // A repeated value returns here before the setLast step. For example, (false, true)
            // while already not visible leaves lastVisibleToUser unchanged.
            if (this.visibleToUser == visibleToUser) {
                Logger.warn("{}:setVisibleToUser:{} old isVisibleToUser:{}", logTag, visibleToUser, this.visibleToUser);
                return;
            }
            // Only a change to true forces the remembered value. A change to false leaves it as it
            // was unless setLast is given.
            if (visibleToUser) {
                lastVisibleToUser = true;
            }
            this.visibleToUser = visibleToUser;
            onVisibleToUserChanged(visibleToUser);
        }

        if (setLast) {
            lastVisibleToUser = visibleToUser;
        }

    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("{}:onActivityCreated", logTag);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("{}:onActivityResult requestCode:{} resultCode:{} data:{}", logTag, requestCode, resultCode, data);
        // Forwards the host activity to ActivityStack after logging. getActivity returns null when
        // the fragment is not attached.
        ActivityStack.onActivityResult(getActivity());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Logger.info("{}:onAttach Context:{}", logTag, context);
    }

    @Override
    public void onAttachFragment(final Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Logger.info("{}:onAttachFragment childFragment:{}", logTag, childFragment);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("{}:onConfigurationChanged", logTag);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("{}:onCreate", logTag);
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        Logger.info("{}:onCreateAnimation", logTag);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        Logger.info("{}:onCreateAnimator", logTag);
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Creates the root view once and reuses it afterwards, detaching it from its previous parent.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Logger.info("{}:onCreateView", logTag);
        // Set before the view is built, so visibility changes made from createView or the hook
        // already pass the gate.
        viewCreated = true;
        if (null == rootView) {
            Logger.info("{}:createView", logTag);
            // The assignment happens inside the call: the hook's result is returned, but rootView
            // stores the createView result.
            return onCreateViewHook(rootView = createView(inflater, container, savedInstanceState));
        } else {
            // A view can have only one parent, and the framework will attach the returned view
            // again. Ending any pending disappearing transition first lets removeView detach it
            // fully.
            if (rootView.getParent() instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) rootView.getParent();
                if (null != parentGroup) {
                    parentGroup.endViewTransition(rootView);
                    parentGroup.removeView(rootView);
                }
            }
            return rootView;
        }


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
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("{}:onHiddenChanged hidden:{}", logTag, hidden);
        // Passes setLast, so hiding records false and showing records true. For example, hide
        // followed by show leaves visibleToUser and lastVisibleToUser both true.
        hiddenChanged = true;
        setVisibleToUserInternal(!hidden, true);
        Logger.info("{}:onHiddenChanged hidden:{} isVisibleToUser:{} isLastVisibleToUser:{}", logTag, hidden, visibleToUser, lastVisibleToUser);


    }

    @Override
    public void onInflate(final Context context, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Logger.info("{}:onInflate", logTag);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("{}:onLowMemory", logTag);
    }

    @Override
    public void onMultiWindowModeChanged(final boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.info("{}:onMultiWindowModeChanged isInMultiWindowMode:{}", logTag, isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("{}:onPause", logTag);

        // Both flags are cleared before visibility changes, so the next onResume decides only from
        // firstResume, the new flags and lastVisibleToUser.
        hiddenChanged = false;
        userVisibleHintSet = false;
        if (hintEnabled) {
            Logger.info("{}:onPause isHiddenChanged:{} isSetUserVisibleHint:{} isFirstResume:{} isLastVisibleToUser:{}"
                    , logTag, hiddenChanged, userVisibleHintSet, firstResume, lastVisibleToUser);
            // Without setLast, lastVisibleToUser stays as it was, so the later-resume branch can
            // make the fragment visible again.
            setVisibleToUser(false);
        } else {
            // In plain mode the remembered value is cleared too, because onResume here decides
            // only from isHidden.
            setVisibleToUserInternal(false, true);
        }
        Logger.info("{}:onPause isHiddenChanged:{} isSetUserVisibleHint:{} isFirstResume:{} isLastVisibleToUser:{}"
                , logTag, hiddenChanged, userVisibleHintSet, firstResume, lastVisibleToUser);

    }

    @Override
    public void onPictureInPictureModeChanged(final boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.info("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", logTag, isInPictureInPictureMode);
    }



    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", logTag, requestCode, permissions, grantResults);
    }



    @Override
    public void onResume() {
        super.onResume();
        Logger.info("{}:onResume", logTag);

        if (hintEnabled) {
            Logger.info("{}:onResume isHiddenChanged:{} isSetUserVisibleHint:{} isFirstResume:{} isLastVisibleToUser:{}"
                    , logTag, hiddenChanged, userVisibleHintSet, firstResume, lastVisibleToUser);
            //第一次进来的时候激活
            if (!hiddenChanged && !userVisibleHintSet && firstResume) {
                // For example, a first resume with no hide or hint callback makes the fragment
                // visible without checking the parent.
                setVisibleToUser(true);
            }
            //其它回调没有执行的情况再激活
            if ((userVisibleHintSet || ((!firstResume) && !hiddenChanged)) && isParentVisible() && lastVisibleToUser) {
                // The two branches cannot both pass on the same call: the first needs no hint and
                // a first resume, the second needs a hint or a later resume. On a later resume
                // with no hint or hide, the fragment reappears only if the parent is visible and
                // lastVisibleToUser survived the pause.
                setVisibleToUser(true);
            }

            Logger.info("{}:onResume isHiddenChanged:{} isSetUserVisibleHint:{} isFirstResume:{} isLastVisibleToUser:{}"
                    , logTag, hiddenChanged, userVisibleHintSet, false, lastVisibleToUser);
        } else {
            // Without hints, every resume makes the fragment visible unless it is hidden.
            if (!isHidden()) {
                setVisibleToUser(true);
            }
        }
        // Cleared only after both branches, so the first-resume checks above still see true on the
        // first call.
        firstResume = false;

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
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("{}:onViewCreated", logTag);

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("{}:setUserVisibleHint isVisibleToUser:{}", logTag, isVisibleToUser);
        userVisibleHintSet = true;
        // Hints can arrive before the fragment is attached. The gate then skips the change, but
        // setLast keeps the value for onResume.
        setVisibleToUserInternal(isVisibleToUser, true);
        Logger.info("{}:setUserVisibleHint isVisibleToUser:{} isLastVisibleToUser:{}", logTag, isVisibleToUser, lastVisibleToUser);
    }

    @Override
    public void startActivity(final Intent intent) {
        // Logs after super returns, as the other start methods below do.
        super.startActivity(intent);
        Logger.info("{}:startActivity intent:{}", logTag, intent);
    }

    @Override
    public void startActivity(final Intent intent, final Bundle options) {
        super.startActivity(intent, options);
        Logger.info("{}:startActivity intent:{} options:{}", logTag, intent, options);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Logger.info("{}:startActivityForResult intent:{} requestCode:{}", logTag, intent, requestCode);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        Logger.info("{}:startActivityForResult intent:{} requestCode:{} options:{}", logTag, intent, requestCode, options);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        Logger.info("{}:onAttach Activity:{}", logTag, activity);
    }
}
