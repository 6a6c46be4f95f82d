/*
 * Loads gdt draw, feed and splash ads through AdStock, each with a LoadResult subclass that turns
 * every returned ad into an AdInfo. Load failures go to LoadResult.onError, which moves the
 * waterfall on or reports to the caller. Unified native ads supply title, video duration and app
 * info; express ads supply only a title.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.draw.DrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;
import com.qq.e.ads.nativ.NativeExpressADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import standin.AdStock;

/**
 * gdt 平台加载器
 */
public final class GdtAdLoader {

    private static final String PLATFORM = "gdt";

    private GdtAdLoader() {
    }

    public static void loadDrawAd(final UnionAdSlot slot, WaterfallAdHandler handler, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String failedPlatform, boolean autoLoad) {
        // Draw requests ask for at least one ad, so an adCount of 0 or less still requests 1. Each
        // ad is wrapped in a DrawVideoAdImpl together with the slot's scene.
        AdStock.load(slot.getUnitId(), Math.max(1, slot.getAdCount()), NativeUnifiedADData.class, new LoadResult.Draw<NativeUnifiedADData>(slot, handler, PLATFORM, listener) {
            @Override
            UnionDrawVideoAd wrap(NativeUnifiedADData ad) {
                return new DrawVideoAdImpl(ad, info(this, ad), slot.getScene(), slot);
            }
        });
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        // Feed requests pass adCount to AdStock unchanged.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), NativeUnifiedADData.class, new LoadResult.Feed<NativeUnifiedADData>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(NativeUnifiedADData ad) {
                return GdtAdLoader.info(this, ad);
            }
        });
    }

    /**
     * Slot type 1 loads express ads, which the SDK renders itself.
     */
    public static void loadFeedAdForSlotType1(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform) {
        AdStock.load(slot.getUnitId(), slot.getAdCount(), NativeExpressADData.class, new LoadResult.Feed<NativeExpressADData>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(NativeExpressADData ad) {
                // Express ads give a title only: duration 0 and no app name or package, so
                // AdDownloadTracker has no package to watch for.
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, long timeout, boolean autoLoad) {
        // The caller's timeout goes on to AdStock, and LoadResult.Splash keeps only the first ad
        // returned.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), NativeUnifiedADData.class, timeout, new LoadResult.Splash<NativeUnifiedADData>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(NativeUnifiedADData ad) {
                return GdtAdLoader.info(this, ad);
            }
        });
    }

    /**
     * App name and package come from the ad's app info, which only app ads carry.
     */
    private static AdInfo info(LoadResult<?> result, NativeUnifiedADData ad) {
        // getAppMiitInfo is null for non-app ads. In that case appName and appData stay null and
        // the ad counts as a landing page ad.
        NativeUnifiedADData.AppMiitInfo app = ad.getAppMiitInfo();
        return result.adInfo(ad.getTitle(), ad.getVideoDuration(), app != null ? app.getAppName() : null, app != null ? app.getPackageName() : null);
    }
}
