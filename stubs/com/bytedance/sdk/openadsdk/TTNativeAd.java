/*
 * Stand-in for the tt ad network SDK's TTNativeAd (com.bytedance.sdk.openadsdk), which is not
 * served: only the interaction listener that the union SDK implements.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
