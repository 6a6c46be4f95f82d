/*
 * Links a download to the later install. trackDownload stores the ad under the advertised package
 * name and registers a package-added receiver on the SDK context. When the system broadcasts that
 * package, the receiver removes the entry and reports an install. Because the entry is removed on
 * the first match, each tracked download reports at most one install.
 */
package com.lannevel.union.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载完成后跟踪安装：系统报告该包已安装时，为对应广告上报一次安装事件
 */
public final class AdDownloadTracker {

    /**
     * Keyed by package name, so a second download of the same package replaces the earlier ad.
     * Both the receiver and trackDownload touch it only under its own lock.
     */
    private static final Map<String, AdInfo> PENDING = new HashMap<>();
    private static Context registeredContext;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() == null) {
                return;
            }
            AdInfo adInfo;
            synchronized (PENDING) {
                // The data URI of ACTION_PACKAGE_ADDED has the form "package:<name>", so the
                // scheme-specific part is the package name; for example "package:com.example.app"
                // gives "com.example.app".
                adInfo = PENDING.remove(intent.getData().getSchemeSpecificPart());
            }
            if (adInfo != null) {
                AdEventReporter.reportInstall(adInfo);
            }
        }
    };

    private AdDownloadTracker() {
    }

    /**
     * appData: package name of the downloaded app; without one there is nothing to watch for.
     */
    public static void trackDownload(String appData, AdInfo adInfo) {
        if (appData == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.put(appData, adInfo);
        }
        Context context = AdUnionTool.getAdTool().getContext();
        // Registers again only when the context differs from the one used before; with init called
        // once, this happens on the first tracked download.
        if (context != registeredContext) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(RECEIVER, filter);
            registeredContext = context;
        }
    }
}
