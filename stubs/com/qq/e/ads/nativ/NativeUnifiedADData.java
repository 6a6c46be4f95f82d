// Stand-in for a gdt native ad (the gdt SDK is not available here). The caller that stocks it fills
// the public fields; the listeners the SDK is given are kept, so that a caller can play the SDK's
// part, and a click on a bound view fires onADClicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {

    /**
     * The advertised app of an app ad.
     */
    public static class AppMiitInfo {
        public String appName;
        public String packageName;

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public String title;
    public String iconUrl;
    public boolean appAd;
    /**
     * 2: native video.
     */
    public int adPatternType;
    /**
     * Video length in ms.
     */
    public long videoDuration;
    public AppMiitInfo appMiitInfo;
    /**
     * 0 or 32 not downloaded, 1 installed, 4 downloading, 8 downloaded, 16 failed.
     */
    public int appStatus;
    public int progress;

    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> customClickViews, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : customClickViews) {
            view.setOnClickListener(click);
        }
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaListener = listener;
    }

    public NativeADMediaListener getMediaListener() {
        return mediaListener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public NativeADEventListener getNativeAdEventListener() {
        return eventListener;
    }

    /**
     * Resumes the bound video.
     */
    public void resume() {
        if (mediaListener != null && !destroyed) {
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        mediaListener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
