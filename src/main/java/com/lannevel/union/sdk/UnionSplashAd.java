/*
 * Describes a loaded splash ad by its platform and AdInfo; its listener gets a single ad per load,
 * not a list.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.draw.AdInfo;

/**
 * 一条开屏广告
 */
public interface UnionSplashAd {

    String getSource();

    AdInfo getAdInfo();

    interface UnionSplashAdListener {
        void onError(int code, String msg);

        void onSplashAdLoad(UnionSplashAd ad);
    }
}
