/*
 * Stand-in for the gdt ad network SDK's VideoOption (com.qq.e.ads.cfg), which is not served: the
 * builder that the union SDK sets its video options on. No video plays here, so none is kept.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
