package com.daltanor.common.event;

import android.app.Activity;

import com.daltanor.common.base.BaseApplication;

import unnamed.Event;

/**
 * Description: application 事件
 *
 */
public interface ApplicationEvent extends Event {
    /**
     * Application 主进程初始化 回调
     *
     * @param application
     */
    void onMainProcessCreate(BaseApplication application);
    /**
     * Application 推送进程初始化 回调
     *
     * @param application
     */
    void onPushProcessCreate(BaseApplication application);

    /**
     * Application 应用初始化
     */
    void onAppInit();

    /**
     * Application 应用退出
     */
    void onAppExit();


    /**
     * 登录页面显示 回调
     */
    void onLoginPageShow();


    /**
     * 首个页面第一次创建
     *
     * @param activity
     */
    void onFirstPageFirstCreate(Activity activity);

    /**
     * App 更新检测
     */
    void onApplicationUpdateCheck();

    /**
     * App 重装检测
     */
    void onApplicationReInstallCheck();


    /**
     * 环境变化
     */
    void onEnvironmentChange(int oldEnv );

}
