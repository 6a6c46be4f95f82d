/*
 * Runs a serial draw-video ad waterfall. Each requestWaterfall call takes the head entry of the
 * configured list, copies its sort position, valid time and cpm onto the shared slot, and removes
 * it. It then loads that entry's unit on the main thread through the gdt, tt or ks loader, with
 * this object as handler. isWaterfallEnd turns true once the list is empty, and showPlatformAd
 * separately loads a platform's default unit with no handler.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

/**
 * draw 视频广告瀑布流：按配置列表顺序串行请求各平台广告
 */
public final class DrawWaterfallAd implements WaterfallAdHandler {

    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    /**
     * Consumed from the front, one entry per request. It is the caller's list, not a copy, so it
     * shrinks for the caller too.
     */
    private List<AdSetting.Data.As.Wf.So> adList;

    boolean autoLoad;

    public DrawWaterfallAd(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        this.autoLoad = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onResult(Object result) {
    }

    @Override
    public final void requestWaterfall(String failedPlatform) {
        if (slot == null || listener == null)
            return;

        if (adList == null || adList.size() == 0)
            return;

        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + adList.size());

        // Example: with [gdt pos 1, tt pos 2], this call sets wf_sort "1", leaves [tt] and posts a
        // gdt load. The next call sets "2" and empties the list, so isWaterfallEnd is true and
        // later calls return early.
        final String platform = adList.get(0).getId();
        final String sourceIdInCloud = adList.get(0).getSi();

        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + sourceIdInCloud + " 用 " + platform + " 补余");

        slot.setWf_sort("" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());

        // The entry is removed before the load is posted, so isWaterfallEnd already counts it as
        // used while its request is pending.
        adList.remove(0);
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(sourceIdInCloud);
                // A platform id other than gdt, tt or ks matches no branch, so nothing is loaded
                // for that entry.
                if ("gdt".equals(platform)) {
                    GdtAdLoader.loadDrawAd(slot, DrawWaterfallAd.this, listener, failedPlatform, autoLoad);
                } else if ("tt".equals(platform)) {
                    TtAdLoader.loadDrawAd(slot, DrawWaterfallAd.this, listener, failedPlatform, autoLoad);
                } else if ("ks".equals(platform)) {
                    KsAdLoader.loadDrawAd(slot, DrawWaterfallAd.this, listener, "", autoLoad);
                }
            }
        });
    }

    /**
     * Loads the default unit for the slot id with a null handler and autoLoad true. Only the gdt
     * branch also sets the app id, and any tag other than the gdt and ks ones, including null,
     * loads tt.
     */
    @Override
    public final void showPlatformAd(String platform, String failedPlatform) {
        if (slot == null || listener == null)
            return;
        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + platform + " 补余");
        if ("__sdk__gdt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawAd(slot, null, listener, "", true);
        } else if ("__sdk__ks".equals(platform)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadDrawAd(slot, null, listener, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawAd(slot, null, listener, failedPlatform, true);
        }
    }

    @Override
    public final void onAdFailed(String errMsg) {

    }

    @Override
    public final boolean onErrorHandled(int errCode, String errMsg) {
        return false;
    }

    @Override
    public final boolean isWaterfallEnd() {
        return slot == null || listener == null || adList == null || adList.size() == 0;
    }

    @Override
    public final void onRewardVerify(List<String> list, UnionRewardVideoAd rewardVideoAd) {

    }

    private Handler handler;

    @Override
    public final void onAdClosed() {

    }
}
