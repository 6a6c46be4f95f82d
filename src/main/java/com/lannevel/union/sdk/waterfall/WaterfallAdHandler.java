package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 瀑布流：加载器在一个平台失败后通过它请求下一个平台
 */
public interface WaterfallAdHandler {

    void onResult(Object result);

    /**
     * Requests the next entry; loaders pass the name of the platform that just failed.
     */
    void requestWaterfall(String failedPlatform);

    void showPlatformAd(String platform, String failedPlatform);

    void onAdFailed(String errMsg);

    boolean onErrorHandled(int errCode, String errMsg);

    /**
     * True when nothing is left to request, so the failure goes to the app's listener.
     */
    boolean isWaterfallEnd();

    void onRewardVerify(List<String> list, UnionRewardVideoAd rewardVideoAd);

    void onAdClosed();
}
