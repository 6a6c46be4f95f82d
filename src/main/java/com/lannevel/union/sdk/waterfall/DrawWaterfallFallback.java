/*
 * Drives a draw-video fallback that has no configured list. Each requestWaterfall call picks the
 * platform after the one that failed and loads its default unit through showPlatformAd, with this
 * object as handler and autoLoad false. From the second request on, isWaterfallEnd reports true.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

/**
 * draw 视频广告补余：按 tt -> gdt -> ks -> tt 的顺序轮换平台，第二次请求起视为瀑布流结束
 */
public final class DrawWaterfallFallback implements WaterfallAdHandler {

    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;

    public DrawWaterfallFallback(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final void onResult(Object result) {

    }

    /**
     * Counts requestWaterfall calls. From the second call on, waterfallEnd stays true, so
     * isWaterfallEnd reports the end. For example, call 1 gives count 1 and the waterfall
     * continues; call 2 gives count 2 and it ends.
     */
    private int requestCount;
    private boolean waterfallEnd;

    @Override
    public final void requestWaterfall(String failedPlatform) {
        requestCount = requestCount + 1;
        if (requestCount >= 2)
            waterfallEnd = true;
        // The comparison ignores case, so "GDT" and "gdt" both lead to ks. A null, empty or
        // unknown failedPlatform keeps the default tt.
        String nextPlatform = "__sdk__tt";
        if ("tt".equalsIgnoreCase(failedPlatform)) {
            nextPlatform = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(failedPlatform)) {
            nextPlatform = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(failedPlatform)) {
            nextPlatform = "__sdk__tt";
        }
        // The load is still made on the call that marks the end, so the second request loads one
        // more platform.
        showPlatformAd(nextPlatform, failedPlatform);
    }

    /**
     * Resolves the platform's unit id for this slot and starts the draw load, passing
     * failedPlatform on to every loader. Only the gdt branch sets the app id, and any tag other
     * than the gdt and ks ones loads tt.
     */
    @Override
    public final void showPlatformAd(String platform, String failedPlatform) {
        // Without a slot or listener nothing is loaded, but requestWaterfall has already counted
        // the call.
        if (slot == null || listener == null)
            return;
        if ("__sdk__gdt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawAd(slot, this, listener, failedPlatform, false);
        } else if ("__sdk__ks".equals(platform)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadDrawAd(slot, this, listener, failedPlatform, false);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawAd(slot, this, listener, failedPlatform, false);
        }
    }

    @Override
    public final boolean isWaterfallEnd() {
        return waterfallEnd;
    }

    @Override
    public final void onAdFailed(String errMsg) {
    }

    @Override
    public final boolean onErrorHandled(int errCode, String errMsg) {
        return false;
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onRewardVerify(List<String> list, UnionRewardVideoAd rewardVideoAd) {

    }
}
