/*
 * Base presenter for the MVP layer: it holds the view and an optional model and, when the view is
 * a LifecycleOwner, attaches itself to that lifecycle as soon as it is constructed. Each final
 * lifecycle callback logs the owner's class name and then calls an overridable hook that does
 * nothing by default (onCreated, onStarted, onResumed, onPaused, onStopped). On the owner's
 * destroy event the presenter unregisters itself and then runs destroy(), which sets isDestroyed
 * and releases the model. Subclasses change behaviour through the hooks and destroy(), because the
 * callbacks themselves are final.
 */
package com.daltanor.common.framwork;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import unnamed.BaseModel;
import unnamed.BaseView;
import unnamed.Logger;
import unnamed.PresenterLifecycleObserver;

/**
 * 统一 MVP 框架的 Presenter 类
 * 1、支持基于 {@link LifecycleOwner} 实现自动销毁 Presenter 中的数据
 * <p>
 */
public class BasePresenter<V extends BaseView, R extends BaseModel> implements PresenterLifecycleObserver {

    public final V view;

    public final R model;

    /**
     * Starts false, becomes true in destroy() and is never reset.
     */
    public boolean isDestroyed = false;

    public BasePresenter(V view) {
        this.view = view;
        // This constructor leaves the model null, so destroy() skips the release step.
        model = null;
        // Called last, so that view and model are assigned before any lifecycle callback can reach
        // this presenter.
        registerLifecycle();
    }

    public BasePresenter(V view, R model) {
        this.view = view;
        this.model = model;
        registerLifecycle();
    }

    /**
     * 会在 Presenter 中的数据要被销毁的时候回调的方法
     */
    public void destroy() {
        // The flag is logged before it is set, so a second call logs true.
        Logger.log("onDestroy isDestroy:{}", isDestroyed);
        this.isDestroyed = true;
        if (null != model)
            model.release();
    }

    /**
     * View 为 {@link LifecycleOwner} 时注册生命周期监听
     */
    public void registerLifecycle() {
        // A view that is not a LifecycleOwner gets no automatic teardown, so destroy() must then
        // be called by hand.
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    /**
     * 生命周期 onCreate 时回调
     */
    public void onCreated() {
    }

    /**
     * 生命周期 onStop 时回调
     */
    public void onStopped() {
    }

    /**
     * 生命周期 onStart 时回调
     */
    public void onStarted() {
    }

    /**
     * 生命周期 onResume 时回调
     */
    public void onResumed() {
    }

    /**
     * 生命周期 onPause 时回调
     */
    public void onPaused() {
    }

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {
        Logger.log("onCreate:{}", owner.getClass().getSimpleName());
        onCreated();
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.log("onDestroy source:{}", owner.getClass().getSimpleName());
        // The observer is removed before destroy() runs, so this presenter gets no further events
        // from that owner.
        owner.getLifecycle().removeObserver(this);
        destroy();
    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        Logger.log("onPause:{}", owner.getClass().getSimpleName());
        onPaused();
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        Logger.log("onResume:{}", owner.getClass().getSimpleName());
        onResumed();
    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        Logger.log("onStart:{}", owner.getClass().getSimpleName());
        onStarted();
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, Lifecycle.Event event) {
        // This callback only logs and calls none of the hooks.
        Logger.log("onStateChanged:{} event:{}", source.getClass().getSimpleName(), event);
    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        Logger.log("onStop:{}", owner.getClass().getSimpleName());
        onStopped();
    }

    private BasePresenter() {
        view = null;
        model = null;
        registerLifecycle();
    }
}
