/*
 * Holds the parameters of one ad request. The app fills the slot, unit and app ids, the type, the
 * scene and the count, and each platform loader reads them. For every ad it wraps, the loader
 * copies cpm, wf_sort, valid_time and the id fields into the ad's AdInfo and report map.
 */
package com.lannevel.union.sdk;

/**
 * 广告位请求参数：app 填写广告位，瀑布流按每个配置项改写排序、开关、有效期、价格和代码位
 */
public final class UnionAdSlot {
    private String slotId;
    private int slotType;
    private int scene;
    private String unitId;
    private String appId;
    /**
     * Defaults to 1. The draw loaders raise any value below 1 to 1, while the feed and splash
     * loaders pass it on unchanged.
     */
    private int adCount = 1;
    /**
     * wf_sort and wf_switch start empty rather than null, so the report map built from them
     * carries a string for these keys unless a setter stores null.
     */
    private String wf_sort = "";
    private String wf_switch = "";
    /**
     * Lifetime of a loaded ad in ms.
     */
    private long valid_time;
    /**
     * The price is kept as text and starts at "0". It goes unchanged into AdInfo.cpm and into the
     * cpm of every reported event.
     */
    private String cpm = "0";

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * 1 asks for express (SDK rendered) ads where a platform has them.
     */
    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    /**
     * Draw scene: 1 shows the reward countdown, 3 starts with the ad info hidden, 0 is the plain
     * feed.
     */
    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
