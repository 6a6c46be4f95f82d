/*
 * Serves as the AdStock listener for every platform loader. A subclass per ad kind turns each
 * returned platform ad into an AdInfo through adInfo, which copies the slot's price, order,
 * lifetime and ids, and then hands the result to the matching caller listener. All failures pass
 * through onError. It either lets the WaterfallAdHandler request the next platform or, at the
 * waterfall's end or without a handler, calls the kind's fail to tell the caller.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallAdHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.AdStock;

/**
 * 各平台加载器共用的步骤：按广告位和平台广告填写 AdInfo，失败时交给瀑布流请求下一个平台，瀑布流结束时通知调用方
 */
abstract class LoadResult<T> implements AdStock.LoadListener<T> {

    /**
     * Read by adInfo for every ad, so all ads of one load share its price, order, lifetime and
     * ids.
     */
    final UnionAdSlot slot;
    /**
     * Null means no waterfall: the first failure goes straight to the caller's listener.
     */
    private final WaterfallAdHandler handler;
    final String platform;

    LoadResult(UnionAdSlot slot, WaterfallAdHandler handler, String platform) {
        this.slot = slot;
        this.handler = handler;
        this.platform = platform;
    }

    /**
     * duration in ms; appData is the package name of the advertised app.
     */
    AdInfo adInfo(String title, long duration, String appName, String appData) {
        AdInfo info = new AdInfo();
        // A fresh random UUID per ad, so ads of the same load get different ids in reports.
        info.id = UUID.randomUUID().toString();
        info.source = platform;
        info.cpm = slot.getCpm();
        info.wfSort = slot.getWf_sort();
        // valid_time is copied as it is; a value of 0 leaves the lifetime check on its default.
        info.validDuration = slot.getValid_time();
        info.title = title;
        info.duration = duration;
        info.appName = appName;
        info.appData = appData;
        // A new map per ad holding plain string copies, so a later change to the slot does not
        // alter ads already loaded. Every report event of this ad starts from these five keys.
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("slot_id", slot.getSlotId());
        reportInfo.put("app_id", slot.getAppId());
        reportInfo.put("unit_id", slot.getUnitId());
        reportInfo.put("wf_sort", slot.getWf_sort());
        reportInfo.put("wf_switch", slot.getWf_switch());
        info.reportInfo = reportInfo;
        return info;
    }

    /**
     * While the waterfall has entries left it requests the next one; otherwise the caller's
     * listener hears the failure.
     */
    @Override
    public final void onError(int code, String msg) {
        BLogger.d("UAD_LOG", platform + " 加载失败 " + slot.getSlotId() + " " + code + ":" + msg);
        // When a handler exists and entries remain, no caller listener is called here; the
        // handler's next request decides the outcome.
        if (handler != null && !handler.isWaterfallEnd()) {
            handler.requestWaterfall(platform);
        } else {
            fail(code, msg);
        }
    }

    abstract void fail(int code, String msg);

    abstract static class Draw<T> extends LoadResult<T> {
        private final UnionDrawVideoAd.UnionDrawVideoAdListener listener;

        Draw(UnionAdSlot slot, WaterfallAdHandler handler, String platform, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
            super(slot, handler, platform);
            this.listener = listener;
        }

        abstract UnionDrawVideoAd wrap(T ad);

        @Override
        public final void onAdLoad(List<T> ads) {
            // Keeps the order AdStock returned. An empty list reaches the caller as an empty list,
            // not as an error.
            List<UnionDrawVideoAd> drawAds = new ArrayList<>();
            for (T ad : ads) {
                drawAds.add(wrap(ad));
            }
            listener.onDrawVideoAdLoad(drawAds);
        }

        @Override
        final void fail(int code, String msg) {
            listener.onError(code, msg);
        }
    }

    abstract static class Feed<T> extends LoadResult<T> {
        private final UnionFeedAd.UnionFeedAdListener listener;

        Feed(UnionAdSlot slot, WaterfallAdHandler handler, String platform, UnionFeedAd.UnionFeedAdListener listener) {
            super(slot, handler, platform);
            this.listener = listener;
        }

        abstract AdInfo info(T ad);

        @Override
        public final void onAdLoad(List<T> ads) {
            List<UnionFeedAd> feedAds = new ArrayList<>();
            for (T ad : ads) {
                // Feed ads are not wrapped in a view class; the caller gets only the source and
                // the AdInfo.
                feedAds.add(new LoadedAd(platform, info(ad)));
            }
            listener.onFeedAdLoad(feedAds);
        }

        @Override
        final void fail(int code, String msg) {
            listener.onError(code, msg);
        }
    }

    abstract static class Splash<T> extends LoadResult<T> {
        private final UnionSplashAd.UnionSplashAdListener listener;

        Splash(UnionAdSlot slot, WaterfallAdHandler handler, String platform, UnionSplashAd.UnionSplashAdListener listener) {
            super(slot, handler, platform);
            this.listener = listener;
        }

        abstract AdInfo info(T ad);

        @Override
        public final void onAdLoad(List<T> ads) {
            // AdStock must return at least one ad here; any ads after the first are dropped.
            listener.onSplashAdLoad(new LoadedAd(platform, info(ads.get(0))));
        }

        @Override
        final void fail(int code, String msg) {
            listener.onError(code, msg);
        }
    }
}
