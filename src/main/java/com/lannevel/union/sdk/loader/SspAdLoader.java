/*
 * Loads ssp feed ads, express feed ads for slot type 1, and splash ads through AdStock. Every
 * AdInfo carries the title only, with a duration of 0 and no app name or package, so
 * AdDownloadTracker has nothing to watch for ssp ads.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;
import com.ssp.sdk.SspAd;
import com.ssp.sdk.SspExpressAd;

import standin.AdStock;

/**
 * ssp 平台加载器
 */
public final class SspAdLoader {

    private static final String PLATFORM = "ssp";

    private SspAdLoader() {
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        // Loads native ads. The caller chooses between this and loadFeedAdForSlotType1 by slot
        // type, since this method never reads getSlotType.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), SspAd.class, new LoadResult.Feed<SspAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(SspAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }

    /**
     * Slot type 1 loads express ads, which the SDK renders itself.
     */
    public static void loadFeedAdForSlotType1(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        // Builds the same AdInfo as the native path; only the requested ad class differs.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), SspExpressAd.class, new LoadResult.Feed<SspExpressAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(SspExpressAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, long timeout, boolean autoLoad) {
        // The timeout is passed to AdStock, and only the first ad is kept.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), SspAd.class, timeout, new LoadResult.Splash<SspAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(SspAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }
}
