package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：保存应用上下文和各平台的 app id
 */
public final class AdUnionTool {

    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and the app id of each platform ("tt", "gdt", "ks", "ssp",
     * "noah", "smb"), starts the adx side with the same context and tracks the resumed activity.
     */
    public void init(Application application, Map<String, String> platformAppIds) {
        context = application.getApplicationContext();
        appIds.clear();
        if (platformAppIds != null) {
            appIds.putAll(platformAppIds);
        }
        AdTool.getAdTool().init(context);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(String platform) {
        return appIds.get(platform);
    }
}
