// Stand-in for a ks draw ad (the ks SDK is not available here): it makes its view against the
// context it is first asked with and keeps the listener it is given, so that a caller can play the
// SDK's part.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public String title;
    /**
     * Video length in ms.
     */
    public long videoDuration;

    private View drawView;
    private AdInteractionListener adInteractionListener;

    public String getTitle() {
        return title;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public View getDrawView(Context context) {
        if (drawView == null && context != null) {
            drawView = new FrameLayout(context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    public AdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }
}
