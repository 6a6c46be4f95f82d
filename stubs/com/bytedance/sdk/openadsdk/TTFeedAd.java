// Stand-in for a tt feed video ad: a TTNativeAd with a video view and video callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTFeedAd extends TTNativeAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }

    /**
     * Video length in seconds.
     */
    public double videoDuration;

    private final View adView;
    private VideoAdListener videoAdListener;

    public TTFeedAd(Context context) {
        // An empty FrameLayout without any video takes the place of the video view that the tt
        // SDK's getAdView returns.
        adView = new FrameLayout(context);
    }

    public View getAdView() {
        return adView;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }
}
