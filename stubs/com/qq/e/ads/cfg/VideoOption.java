// Stand-in for the gdt SDK's video options: how a bound video plays.
package com.qq.e.ads.cfg;

/**
 * A Builder collects the options, with muted autoplay and a progress bar on by default, and build
 * copies them into public final fields.
 */
public class VideoOption {
    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;
    public final boolean detailPageMuted;
    public final boolean needProgressBar;

    private VideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        needProgressBar = builder.needProgressBar;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;
        private boolean needProgressBar = true;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
