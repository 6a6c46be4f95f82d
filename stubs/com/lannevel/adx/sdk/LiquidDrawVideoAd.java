// Stand-in for a draw video ad of the adx service: it renders into the view it is made with,
// reports the result to its listener and records whether its video plays.
package com.lannevel.adx.sdk;

import android.view.View;

public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final String id;
    private final String title;
    private final double duration;
    private View view;
    private InteractionListener listener;
    private boolean playing;

    /**
     * duration in seconds.
     */
    public LiquidDrawVideoAd(String id, String title, double duration, View view) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (view == null) {
            listener.onRenderFail(null, "destroyed", 40001);
        } else {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public void startVideo() {
        playing = view != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        view = null;
        listener = null;
    }
}
