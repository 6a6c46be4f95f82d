// Stand-in for the adx service's SDK (not available here): it keeps the context it is started with
// and hands out the AdxManager that holds the settings the adx server would send.
package com.lannevel.adx.sdk;

import android.content.Context;

public final class AdTool {

    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
