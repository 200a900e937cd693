/*
 * Stand-in for the ks ad network SDK's draw ad (com.kwad.sdk.api), which is not served. The
 * caller creates it; getDrawView builds its view once, a click on that view calls the click
 * listener, and the kept listener lets the caller play the network's part (show and video events).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public AdInteractionListener adInteractionListener;
    private View drawView;

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new FrameLayout(context);
            drawView.setOnClickListener(v -> {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClicked();
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        adInteractionListener = listener;
    }
}
