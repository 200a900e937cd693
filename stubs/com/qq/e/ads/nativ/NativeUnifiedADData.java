/*
 * Stand-in for the gdt ad network SDK's native ad (com.qq.e.ads.nativ), which is not served. The
 * caller creates it and sets its fields; a click on a view bound to it calls its event listener,
 * and the kept listeners let the caller play the network's part (exposure, media and status
 * events).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    public static class AppMiitInfo {
        private final String appName;

        public AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public String title;
    public String iconUrl;
    public boolean appAd;
    public int adPatternType;
    public int appStatus;
    public int progress;
    public AppMiitInfo appMiitInfo;
    public boolean destroyed;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(customClickViews);
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** the network resumes its video here; no video plays in this stand-in */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
