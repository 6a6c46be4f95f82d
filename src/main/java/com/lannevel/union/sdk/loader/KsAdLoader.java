/*
 * Loads ks draw, feed and splash ads through AdStock. Each callback builds an AdInfo from the ad's
 * title, with a video duration only for draw ads and never an app name or package, so no ks
 * install can be tracked.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.draw.DrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;

import standin.AdStock;

/**
 * ks 平台加载器
 */
public final class KsAdLoader {

    private static final String PLATFORM = "ks";

    private KsAdLoader() {
    }

    public static void loadDrawAd(final UnionAdSlot slot, WaterfallAdHandler handler, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String failedPlatform, boolean autoLoad) {
        // At least one draw ad is requested, and the DrawVideoAdImpl gets the slot's scene, as gdt
        // draw ads do.
        AdStock.load(slot.getUnitId(), Math.max(1, slot.getAdCount()), KsDrawAd.class, new LoadResult.Draw<KsDrawAd>(slot, handler, PLATFORM, listener) {
            @Override
            UnionDrawVideoAd wrap(KsDrawAd ad) {
                return new DrawVideoAdImpl(ad, adInfo(ad.getTitle(), ad.getVideoDuration(), null, null), slot.getScene(), slot);
            }
        });
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        AdStock.load(slot.getUnitId(), slot.getAdCount(), KsFeedAd.class, new LoadResult.Feed<KsFeedAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(KsFeedAd ad) {
                // Feed ads are given a duration of 0.
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }

    /**
     * The ks splash request takes no timeout.
     */
    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        // Only the first returned ad reaches the listener, through LoadResult.Splash.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), KsSplashScreenAd.class, new LoadResult.Splash<KsSplashScreenAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(KsSplashScreenAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }
}
