// Stand-in for a tt draw feed ad: a full screen TTFeedAd whose video a tap may pause.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    private boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context) {
        super(context);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }
}
