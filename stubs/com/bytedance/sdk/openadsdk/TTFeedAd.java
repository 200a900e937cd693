/*
 * Stand-in for the tt ad network SDK's TTFeedAd (com.bytedance.sdk.openadsdk), which is not
 * served: only the video listener that the union SDK implements.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
