/*
 * Stand-in for the adx SDK's draw video ad (com.lannevel.adx.sdk), which is not served. The
 * caller creates it with its fields; render() builds its view on AdTool's context and hands it to
 * the render listener, startVideo() marks its video playing, and the kept listener lets the caller
 * play the SDK's part (show and click events).
 */
package com.lannevel.adx.sdk;

import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onAdShow(View view, int adPatternType);

        void onAdClicked(View view, int adPatternType);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public String id;
    public String title;
    /** seconds */
    public double duration;
    public boolean playing;
    public InteractionListener interactionListener;
    private View view;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void render() {
        view = new FrameLayout(AdTool.getAdTool().getContext());
        interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    public void startVideo() {
        playing = true;
    }

    public void destroy() {
        playing = false;
        view = null;
    }
}
