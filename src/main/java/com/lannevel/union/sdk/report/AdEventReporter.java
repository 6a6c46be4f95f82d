/*
 * Builds one flat string map per event and hands it to AdxTracker.track. report first copies the
 * ad's reportInfo, then sets the event name, id, source, cpm and wf_sort, so these overwrite any
 * keys of the same name, and finally adds one optional extra pair. reportError follows the same
 * pattern without an AdInfo, using the given slot info and the error details instead.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdxTracker;
import com.lannevel.union.sdk.draw.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报：每个事件带上事件名、广告 id、来源、价格、瀑布流排序和广告位信息，交给 adx 上报
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, null, null);
    }

    public static void reportAdExposure(AdInfo adInfo) {
        report("exposure", adInfo, null, null);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, null, null);
    }

    /**
     * playTime: ms played since the last start.
     */
    public static void reportVideoPause(AdInfo adInfo, long playTime) {
        // For example, 3500 ms of play sends play_time as "3500".
        report("video_pause", adInfo, "play_time", String.valueOf(playTime));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, null, null);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, null, null);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, null, null);
    }

    public static void reportInstall(AdInfo adInfo) {
        // The package sent is the appData that AdDownloadTracker matched to the installed app.
        report("install", adInfo, "package", adInfo != null ? adInfo.appData : null);
    }

    public static void reportError(Map<String, String> reportInfo, String source, int code, String msg) {
        Map<String, String> event = new HashMap<>();
        if (reportInfo != null) {
            event.putAll(reportInfo);
        }
        // Set after the copy, so reportInfo cannot override event, source, code or msg.
        event.put("event", "error");
        event.put("source", source);
        event.put("code", String.valueOf(code));
        event.put("msg", msg);
        AdxTracker.track(event);
    }

    /**
     * Sends nothing without adInfo.
     */
    private static void report(String name, AdInfo adInfo, String key, String value) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        if (adInfo.reportInfo != null) {
            event.putAll(adInfo.reportInfo);
        }
        event.put("event", name);
        event.put("id", adInfo.id);
        event.put("source", adInfo.source);
        event.put("cpm", adInfo.cpm);
        // reportInfo already holds the slot's wf_sort; this line puts AdInfo.wfSort over it, and
        // this value wins if the two differ.
        event.put("wf_sort", adInfo.wfSort);
        if (key != null) {
            event.put(key, value);
        }
        AdxTracker.track(event);
    }
}
