package com.lannevel.union.sdk.draw;

import java.util.Map;

/**
 * 一条已加载广告的信息：由加载器根据广告位和平台广告填写，上报时带上
 */
public final class AdInfo {
    public String id;
    /**
     * The platform the ad came from.
     */
    public String source;
    public String title;
    public String cpm = "0";
    public String wfSort = "";
    public int proType;
    /**
     * Video length in ms.
     */
    public long duration;
    /**
     * Lifetime in ms; 0 keeps the default of DrawVideoAdImpl.isValid().
     */
    public long validDuration;
    public String appName;
    public String iconUrl;
    /**
     * Package name of the advertised app, null for landing page ads.
     */
    public String appData;
    /**
     * What every report of this ad carries: slot_id, app_id, unit_id, wf_sort and wf_switch.
     */
    public Map<String, String> reportInfo;
}
