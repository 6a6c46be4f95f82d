/*
 * Gives feed and splash callers the same immutable pair of platform name and AdInfo, so one class
 * serves as both UnionFeedAd and UnionSplashAd. The source passed in is the loader's platform, the
 * same value as adInfo.source.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;

/**
 * 加载器交给调用方的信息流或开屏广告
 */
final class LoadedAd implements UnionFeedAd, UnionSplashAd {
    private final String source;
    private final AdInfo adInfo;

    LoadedAd(String source, AdInfo adInfo) {
        this.source = source;
        this.adInfo = adInfo;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
