/*
 * Loads tt draw, feed and splash ads through AdStock. Draw requests choose between express and
 * draw feed ads by slot type, while the other kinds use one ad class each. The shared info helper
 * fills the title, app name and package from the native ad. Where an ad has a video, its duration
 * is converted from seconds to ms.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.draw.DrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;

import standin.AdStock;

/**
 * tt 平台加载器
 */
public final class TtAdLoader {

    private static final String PLATFORM = "tt";

    private TtAdLoader() {
    }

    /**
     * Slot type 1 loads express ads, any other the draw feed ads that the SDK's views show.
     */
    public static void loadDrawAd(final UnionAdSlot slot, WaterfallAdHandler handler, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String failedPlatform, boolean autoLoad) {
        // Raised to 1 when adCount is 0 or less.
        int count = Math.max(1, slot.getAdCount());
        if (slot.getSlotType() == 1) {
            AdStock.load(slot.getUnitId(), count, TTNativeExpressAd.class, new LoadResult.Draw<TTNativeExpressAd>(slot, handler, PLATFORM, listener) {
                @Override
                UnionDrawVideoAd wrap(TTNativeExpressAd ad) {
                    // Express ads render themselves, so the AdInfo has no title, duration or app
                    // data. Unlike the gdt and ks draw ads, no scene is passed to DrawVideoAdImpl.
                    return new DrawVideoAdImpl(ad, adInfo(null, 0, null, null), slot);
                }
            });
        } else {
            AdStock.load(slot.getUnitId(), count, TTDrawFeedAd.class, new LoadResult.Draw<TTDrawFeedAd>(slot, handler, PLATFORM, listener) {
                @Override
                UnionDrawVideoAd wrap(TTDrawFeedAd ad) {
                    // getVideoDuration is in seconds: for example, 15.2 s becomes 15200 ms, and
                    // the cast drops any fraction below 1 ms.
                    return new DrawVideoAdImpl(ad, info(this, ad, (long) (ad.getVideoDuration() * 1000)), slot);
                }
            });
        }
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        AdStock.load(slot.getUnitId(), slot.getAdCount(), TTFeedAd.class, new LoadResult.Feed<TTFeedAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(TTFeedAd ad) {
                return TtAdLoader.info(this, ad, (long) (ad.getVideoDuration() * 1000));
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, long timeout, boolean autoLoad) {
        AdStock.load(slot.getUnitId(), slot.getAdCount(), TTNativeAd.class, timeout, new LoadResult.Splash<TTNativeAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(TTNativeAd ad) {
                // Splash ads have no video length here, so the duration is 0.
                return TtAdLoader.info(this, ad, 0);
            }
        });
    }

    /**
     * A tt ad's title names the advertised app.
     */
    private static AdInfo info(LoadResult<?> result, TTNativeAd ad, long duration) {
        // The title also serves as appName. getPackageName supplies the appData that
        // AdDownloadTracker watches for.
        return result.adInfo(ad.getTitle(), duration, ad.getTitle(), ad.getPackageName());
    }
}
