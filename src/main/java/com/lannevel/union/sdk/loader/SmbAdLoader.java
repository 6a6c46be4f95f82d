/*
 * Loads smb splash ads only. AdStock is called with the unit id, ad count and timeout, and the
 * first ad is wrapped with its title alone: duration 0, no app name or package. A failure moves
 * the waterfall on or reaches the caller.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;
import com.smb.sdk.SmbAd;

import standin.AdStock;

/**
 * smb 平台加载器
 */
public final class SmbAdLoader {

    private static final String PLATFORM = "smb";

    private SmbAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallAdHandler handler, String failedPlatform, long timeout, boolean autoLoad) {
        AdStock.load(slot.getUnitId(), slot.getAdCount(), SmbAd.class, timeout, new LoadResult.Splash<SmbAd>(slot, handler, PLATFORM, listener) {
            @Override
            AdInfo info(SmbAd ad) {
                return adInfo(ad.getTitle(), 0, null, null);
            }
        });
    }
}
