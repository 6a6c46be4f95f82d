/*
 * Loads noah feed and splash ads through AdStock; it has no draw ads. Each AdInfo carries the ad's
 * title, a duration of 0 and no app name or package. Failures go through LoadResult.onError to the
 * waterfall or to the caller.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;
import com.noah.sdk.NoahAd;

import standin.AdStock;

/**
 * noah 平台加载器
 */
public final class NoahAdLoader {

    private static final String PLATFORM = "noah";

    private NoahAdLoader() {
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, WaterfallAdHandler handler, String failedPlatform, boolean autoLoad) {
        // adCount is passed as it is, so a value of 0 or less reaches AdStock unchanged.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), NoahAd.class, new LoadResult.Feed<NoahAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(NoahAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, long timeout, boolean autoLoad) {
        // The timeout goes to AdStock, and LoadResult.Splash hands only the first ad to the
        // listener.
        AdStock.load(slot.getUnitId(), slot.getAdCount(), NoahAd.class, timeout, new LoadResult.Splash<NoahAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(NoahAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }
}
