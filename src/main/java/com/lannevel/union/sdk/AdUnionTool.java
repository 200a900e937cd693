/*
 * Holds the one SDK instance and the application Context it was started with; getContext returns
 * null until init has run.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 聚合 SDK 入口
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /**
     * 启动 SDK：保存应用的 Context，登记 Activity 生命周期回调，并把 Context 交给 adx SDK。
     */
    public static void init(Context context) {
        // Keeps the application Context rather than the given one, and the next line casts it to
        // Application to register activity tracking.
        adTool.context = context.getApplicationContext();
        ((Application) adTool.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(adTool.context);
    }

    public Context getContext() {
        return context;
    }
}
