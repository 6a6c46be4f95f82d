// Stand-in for a tt native ad (the tt SDK is not available here). The caller that stocks it fills
// the public fields; the listeners the SDK is given are kept, so that a caller can play the SDK's
// part, and a click on a registered view fires onAdCreativeClick.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String title;
    public String description;
    public String buttonText;
    public TTImage icon;
    public TTImage videoCoverImage;
    public Bitmap adLogo;
    /**
     * 4: app download, else landing page.
     */
    public int interactionType;
    /**
     * Package of the app a download ad offers.
     */
    public String packageName;

    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        interactionListener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdCreativeClick(v, TTNativeAd.this);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
        downloadListener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
