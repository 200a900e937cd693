/*
 * Contract for one draw-style video ad: getters for its metadata, a view to place on screen,
 * lifecycle calls such as render, resume, destroy and release, and three listener interfaces
 * through which the caller hears of clicks, rendering, custom item actions and video playback.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.adimpl.AdInfo;

/**
 * 视频信息流（draw）广告
 */
public interface UnionDrawVideoAd {
    AdInfo getAdInfo();

    String source();

    String getSource();

    String getId();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    View getDrawView();

    boolean isValid();

    void render();

    void resume();

    void setAdInfo(AdInfo info);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    int getProType();

    String getCacheTime();

    String getCpm();

    void destroy();

    void release();

    /**
     * Render outcomes arrive here: onRenderSuccess carries the rendered width and height, and
     * onRenderFail a message and a code.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onDownload();

        void onCancel();
    }

    /**
     * Playback events; onProgressUpdate passes the current position and the total duration as
     * longs.
     */
    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }
}
