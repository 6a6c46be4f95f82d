package com.lannevel.union.sdk;

/**
 * 激励视频广告；瀑布流只在 onRewardVerify 中把它交给调用方
 */
public interface UnionRewardVideoAd {
}
