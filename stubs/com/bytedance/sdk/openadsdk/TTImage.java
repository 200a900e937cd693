/*
 * Stand-in for the tt ad network SDK's TTImage (com.bytedance.sdk.openadsdk), which is not
 * served: an image's URL.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
