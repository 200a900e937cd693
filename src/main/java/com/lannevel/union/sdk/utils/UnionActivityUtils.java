/*
 * Shared singleton that, once registered as the application's lifecycle callbacks, replaces its
 * weak reference on every resume; getCurrentActivity returns null before any resume or after the
 * referenced Activity is collected.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 经应用的 Activity 生命周期回调记下当前（最近 resume 的）Activity
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    /**
     * Weak so the tracked Activity can still be garbage-collected; pausing or destroying it does
     * not clear this reference.
     */
    private WeakReference<Activity> currentActivity;

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
