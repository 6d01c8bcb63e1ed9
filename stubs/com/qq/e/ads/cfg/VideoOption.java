// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.cfg.VideoOption): only the members this app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;

        private AutoPlayPolicy() {
        }
    }

    /**
     * Nothing in these stubs reads these settings back. UnifiedInterstitialAD, for one, only
     * stores the option, so autoplay and muting choices change nothing here, unlike the GDT SDK,
     * which applies them to the ad video.
     */
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean detailPageMuted;
    private final boolean needCoverImage;
    private final boolean needProgressBar;
    private final boolean enableDetailPage;
    private final boolean enableUserControl;

    private VideoOption(Builder b) {
        this.autoPlayMuted = b.autoPlayMuted;
        this.autoPlayPolicy = b.autoPlayPolicy;
        this.detailPageMuted = b.detailPageMuted;
        this.needCoverImage = b.needCoverImage;
        this.needProgressBar = b.needProgressBar;
        this.enableDetailPage = b.enableDetailPage;
        this.enableUserControl = b.enableUserControl;
    }

    public static final class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean detailPageMuted;
        private boolean needCoverImage = true;
        private boolean needProgressBar = true;
        private boolean enableDetailPage = true;
        private boolean enableUserControl;

        public Builder setAutoPlayMuted(boolean value) {
            autoPlayMuted = value;
            return this;
        }

        public Builder setAutoPlayPolicy(int value) {
            autoPlayPolicy = value;
            return this;
        }

        public Builder setDetailPageMuted(boolean value) {
            detailPageMuted = value;
            return this;
        }

        public Builder setNeedCoverImage(boolean value) {
            needCoverImage = value;
            return this;
        }

        public Builder setNeedProgressBar(boolean value) {
            needProgressBar = value;
            return this;
        }

        public Builder setEnableDetailPage(boolean value) {
            enableDetailPage = value;
            return this;
        }

        public Builder setEnableUserControl(boolean value) {
            enableUserControl = value;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
