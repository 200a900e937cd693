/*
 * Stand-in for the tt ad network SDK's express ad (com.bytedance.sdk.openadsdk), which is not
 * served. The caller creates it and sets its fields; render() hands its view to the render
 * listener, a click on that view calls the click listener, and the kept listeners let the caller
 * play the network's part (show, video and download events).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public int interactionType;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;
    public ExpressAdInteractionListener expressInteractionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    private final View expressAdView;

    public TTNativeExpressAd(Context context) {
        expressAdView = new FrameLayout(context);
        expressAdView.setOnClickListener(v -> {
            if (expressInteractionListener != null) {
                expressInteractionListener.onAdClicked(v, interactionType);
            }
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressInteractionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void render() {
        expressInteractionListener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
    }

    public void destroy() {
        destroyed = true;
    }
}
