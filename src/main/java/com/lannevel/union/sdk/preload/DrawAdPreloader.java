package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * draw 广告预加载：广告展示时按该广告位的瀑布流再加载一条，留给下一次使用
 */
public final class DrawAdPreloader {

    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();

    private final Map<String, UnionDrawVideoAd> preloadedAds = new HashMap<>();

    private DrawAdPreloader() {
    }

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the slot's waterfall from the adx settings over a copy of the list, so the settings
     * keep their entries, and keeps the first loaded ad for the slot id.
     */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        List<AdSetting.Data.As.Wf.So> adList = new ArrayList<>(AdTool.getAdTool().getAdxManager().getWaterfall(slot.getSlotId()));
        new DrawWaterfallAd(slot, adList, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_LOG", "draw预加载失败 " + slot.getSlotId() + " " + code + ":" + msg);
            }

            @Override
            public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
                if (!ads.isEmpty()) {
                    preloadedAds.put(slot.getSlotId(), ads.get(0));
                }
            }
        }).requestWaterfall("");
    }

    /**
     * Hands the kept ad of the slot out once; null when there is none or it is no longer valid.
     */
    public UnionDrawVideoAd getPreloadedAd(String slotId) {
        UnionDrawVideoAd ad = preloadedAds.remove(slotId);
        return ad != null && ad.isValid() ? ad : null;
    }
}
