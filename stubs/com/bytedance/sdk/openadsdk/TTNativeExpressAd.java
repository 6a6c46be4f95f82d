// Stand-in for a tt express ad (rendered by the tt SDK, not available here). render() reports
// success with its view until the ad is destroyed; the listeners it is given are kept, so that a
// caller can play the SDK's part.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onClickRetry();

        void onProgressUpdate(long current, long duration);
    }

    /**
     * 4: app download, else landing page.
     */
    public int interactionType;

    private View expressAdView;
    private boolean canInterruptVideoPlay;
    private ExpressAdInteractionListener expressInteractionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    public TTNativeExpressAd(Context context) {
        expressAdView = new FrameLayout(context);
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.expressInteractionListener = listener;
    }

    public ExpressAdInteractionListener getExpressInteractionListener() {
        return expressInteractionListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public ExpressVideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * The tt SDK renders the ad itself and reports the result later. This render instead answers
     * at once, on the calling thread, with the view's current size, or with failure code 40001
     * once destroy() has run.
     */
    public void render() {
        if (expressInteractionListener == null) {
            return;
        }
        if (expressAdView == null) {
            expressInteractionListener.onRenderFail(null, "destroyed", 40001);
        } else {
            expressInteractionListener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
        }
    }

    public void destroy() {
        expressAdView = null;
    }
}
