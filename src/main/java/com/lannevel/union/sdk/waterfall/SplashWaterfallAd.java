/*
 * Runs a serial splash ad waterfall. Each requestWaterfall call takes the head entry of the
 * configured list, writes its sort position, valid time and cpm onto the shared slot with an ad
 * count of 1, and removes it on the calling thread. It then loads that unit on the main thread
 * through the gdt, tt, ks, noah, ssp or smb loader, with this object as handler. The constructor's
 * timeout goes to every loader except ks. showPlatformAd loads a platform's default unit without a
 * handler, and isWaterfallEnd reports an empty list.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SmbAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

/**
 * 开屏广告瀑布流：按配置列表顺序串行请求各平台广告
 */
public final class SplashWaterfallAd implements WaterfallAdHandler {

    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    private List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Passed unchanged to every loader call except the ks ones, which take no timeout.
     */
    long timeout;
    /**
     * Set to true by the constructor and forwarded to both the waterfall loads and the
     * default-unit loads.
     */
    boolean autoLoad;

    public SplashWaterfallAd(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        this.autoLoad = true;
        this.timeout = timeout;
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
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
        // These values are read before removal and captured by the posted Runnable. Example: with
        // [tt pos 1, smb pos 3], the first call sets wf_sort "1", leaves [smb] and posts a tt
        // load. The second call sets "3" and empties the list, after which isWaterfallEnd is true
        // and later calls return early.
        String platform = adList.get(0).getId();
        String sourceIdInCloud = adList.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + platform + " 补余 unitId=" + sourceIdInCloud);
        slot.setAdCount(1);
        slot.setWf_sort("" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // The entry is removed before the post, so isWaterfallEnd already treats it as used while
        // its load is pending on the main thread.
        adList.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An id other than the six handled ones sets the unit id but loads nothing.
                slot.setUnitId(sourceIdInCloud);
                if ("gdt".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, timeout, autoLoad);
                } else if ("tt".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, timeout, autoLoad);
                } else if ("ks".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, autoLoad);
                } else if ("noah".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, timeout, autoLoad);
                } else if ("ssp".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    SspAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, timeout, autoLoad);
                } else if ("smb".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SmbAdLoader.loadSplashAd(slot, listener, SplashWaterfallAd.this, failedPlatform, timeout, autoLoad);
                }
            }
        });
    }

    /**
     * Loads the default unit for the slot id with a null handler, reusing the timeout and autoLoad
     * fields. Only the gdt branch sets the app id, and any tag other than the gdt and ks ones,
     * including null, loads tt.
     */
    @Override
    public final void showPlatformAd(final String platform, String failedPlatform) {
        if (slot == null || listener == null)
            return;
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + platform + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplashAd(slot, listener, null, failedPlatform, timeout, autoLoad);
        } else if ("__sdk__ks".equals(platform)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadSplashAd(slot, listener, null, failedPlatform, autoLoad);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplashAd(slot, listener, null, failedPlatform, timeout, autoLoad);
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
