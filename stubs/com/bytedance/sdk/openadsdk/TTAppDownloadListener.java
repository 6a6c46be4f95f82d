// Stand-in for the tt SDK's download callbacks of an app download ad.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName);

    void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
