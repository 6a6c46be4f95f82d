/*
 * Runs a serial feed ad waterfall on an executor obtained for the slot id. Each requestWaterfall
 * call submits a task that takes the head entry of the configured list, writes its sort position,
 * valid time and cpm onto the shared slot with an ad count of 1, and removes it. The task then
 * loads that unit through the gdt, tt, ks, ssp or noah loader with this object as handler. For gdt
 * and ssp, slot type 1 selects a separate loader method. showPlatformAd loads a platform's default
 * unit without a handler, and isWaterfallEnd reports an empty list.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 信息流广告瀑布流：在广告位的线程池中按配置列表顺序串行请求各平台广告
 */
public final class FeedWaterfallAd implements WaterfallAdHandler {

    UnionAdSlot slot;
    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Consumed from the front by the submitted task. It is the caller's list, not a copy.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    boolean autoLoad;

    public FeedWaterfallAd(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionFeedAd.UnionFeedAdListener listener) {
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
    public final void requestWaterfall(final String failedPlatform) {
        if (slot == null || listener == null)
            return;
        if (adList == null || adList.size() == 0)
            return;
        // The head entry is read and removed inside the submitted task rather than here. Until
        // that task runs, isWaterfallEnd still counts the entry.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + adList.size());
                // Example: with [ssp pos 2, noah pos 5] and slot type 1, this task sets wf_sort
                // "2", leaves [noah] and calls the slot-type-1 ssp loader. The next call sets "5",
                // empties the list and loads noah.
                final String platform = adList.get(0).getId();
                final String sourceIdInCloud = adList.get(0).getSi();
                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + slot.getSlotId() + " 用 " + platform + " 补余");
                slot.setAdCount(1);
                slot.setWf_sort("" + adList.get(0).getPos());
                slot.setWf_switch("1");
                slot.setValid_time(adList.get(0).getVt());
                slot.setCpm(adList.get(0).getCpm());
                adList.remove(0);

                // The unit id comes from the entry's si value, and the app id is set per platform
                // before each load. An id outside the five handled ones loads nothing.
                slot.setUnitId(sourceIdInCloud);
                if ("gdt".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    if (slot.getSlotType() == 1)
                        GdtAdLoader.loadFeedAdForSlotType1(slot, listener, FeedWaterfallAd.this, failedPlatform);
                    else
                        GdtAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, failedPlatform, autoLoad);
                } else if ("tt".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", autoLoad);
                } else if ("ks".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", autoLoad);
                } else if ("ssp".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    if (slot.getSlotType() == 1)
                        SspAdLoader.loadFeedAdForSlotType1(slot, listener, FeedWaterfallAd.this, failedPlatform, autoLoad);
                    else
                        SspAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, failedPlatform, autoLoad);
                } else if ("noah".equals(platform)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadFeedAd(slot, listener, FeedWaterfallAd.this, "", autoLoad);
                }
            }
        });
    }

    /**
     * Loads the default unit for the slot id with a null handler. Only the gdt branch sets the app
     * id. Any tag other than the gdt and ssp ones, including a ks tag or null, loads tt, and only
     * the tt load receives failedPlatform.
     */
    @Override
    public final void showPlatformAd(String platform, String failedPlatform) {
        if (slot == null || listener == null)
            return;
        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + platform + " 补余");
        // One ad per request, the same count used in the waterfall path.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            if (slot.getSlotType() == 1)
                GdtAdLoader.loadFeedAdForSlotType1(slot, listener, null, "");
            else
                GdtAdLoader.loadFeedAd(slot, listener, null, "", true);
        } else if ("__sdk__ssp".equals(platform)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            if (slot.getSlotType() == 1)
                SspAdLoader.loadFeedAdForSlotType1(slot, listener, null, "", true);
            else
                SspAdLoader.loadFeedAd(slot, listener, null, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadFeedAd(slot, listener, null, failedPlatform, true);
        }
    }

    @Override
    public final void onAdFailed(String errMsg) {

    }

    @Override
    public final boolean onErrorHandled(int errCode, String errMsg) {
        return false;
    }

    /**
     * Also true when slot or listener is missing, the same cases in which requestWaterfall returns
     * without loading.
     */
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
