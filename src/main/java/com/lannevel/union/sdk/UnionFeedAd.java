/*
 * Describes a loaded feed ad by its platform and AdInfo; the listener receives all ads of one
 * successful load at once.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.draw.AdInfo;

import java.util.List;

/**
 * 一条信息流广告
 */
public interface UnionFeedAd {

    String getSource();

    AdInfo getAdInfo();

    interface UnionFeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<UnionFeedAd> ads);
    }
}
