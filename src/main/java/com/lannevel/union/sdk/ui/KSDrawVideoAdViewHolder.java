/*
 * Caches the countdown text view, found once by id in the given root; the field is null when the
 * root has no ad_video_time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * ks draw 广告的倒计时控件
 */
public final class KSDrawVideoAdViewHolder {
    public final TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View view) {
        ad_video_time = view.findViewById(R.id.ad_video_time);
    }
}
