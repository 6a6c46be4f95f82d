// Stand-in for the adx service's settings manager: the caller hands it the settings JSON that the
// adx server would send; it looks up each slot's waterfall and the unit id of a platform in it.
package com.lannevel.adx.sdk;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

public final class AdxManager {

    private AdSetting setting;

    AdxManager() {
    }

    /**
     * Takes the settings as the adx server sends them, replacing the earlier ones.
     */
    public void updateSetting(String json) {
        setting = new Gson().fromJson(json, AdSetting.class);
    }

    /**
     * The waterfall entries of the slot, in the order the settings give; empty for an unknown slot.
     */
    public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        if (setting != null && setting.getData() != null && setting.getData().getAs() != null) {
            for (AdSetting.Data.As as : setting.getData().getAs()) {
                if (as.getId() != null && as.getId().equals(slotId) && as.getWf() != null && as.getWf().getSo() != null) {
                    return as.getWf().getSo();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * The si of the slot's waterfall entry whose id is the platform; null when it has none.
     */
    public String getAdUnitId(String slotId, String platform) {
        for (AdSetting.Data.As.Wf.So so : getWaterfall(slotId)) {
            if (platform.equals(so.getId())) {
                return so.getSi();
            }
        }
        return null;
    }
}
