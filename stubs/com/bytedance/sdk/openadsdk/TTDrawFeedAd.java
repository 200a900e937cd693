/*
 * Stand-in for the tt ad network SDK's draw ad (com.bytedance.sdk.openadsdk), which is not
 * served. An app gets this ad from the network's loader; here the caller creates it and sets its
 * fields. It keeps the listeners handed to it, so that the caller can play the network's part
 * (show, video and download events), and a click on a registered view calls its click listener.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAd implements TTFeedAd {
    public String title;
    public String description;
    public String buttonText;
    public int interactionType;
    /** seconds */
    public double videoDuration;
    public TTImage icon;
    public TTImage videoCoverImage;
    public Bitmap adLogo;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;
    public AdInteractionListener adInteractionListener;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    /** where the network's player would draw the video */
    private final View adView;

    public TTDrawFeedAd(Context context) {
        adView = new FrameLayout(context);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public View getAdView() {
        return adView;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        adInteractionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                listener.onAdCreativeClick(v, this);
            });
        }
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void destroy() {
        destroyed = true;
    }
}
