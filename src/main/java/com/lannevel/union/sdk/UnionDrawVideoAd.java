package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.draw.AdInfo;

import java.util.List;

/**
 * 一条 draw 视频广告，不论来自哪个平台
 */
public interface UnionDrawVideoAd {

    void destroy();

    /**
     * The platform whose ad this wraps: "tt", "ks", "gdt" or "adx".
     */
    String getSource();

    boolean isValid();

    String getCacheTime();

    int getProType();

    String getCpm();

    String getId();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String source();

    View getDrawView();

    double getVideoDuration();

    String getTitle();

    String getWfSort();

    /**
     * Builds the ad's view and reports the render result to the listener.
     */
    void setInteractionListener(InteractionListener listener);

    void render();

    void resume();

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setVideoListener(VideoListener videoListener);

    void release();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    /**
     * Taps on the title of a download ad and on the buttons of its confirm dialog.
     */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }

    interface UnionDrawVideoAdListener {
        void onError(int code, String msg);

        void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads);
    }
}
