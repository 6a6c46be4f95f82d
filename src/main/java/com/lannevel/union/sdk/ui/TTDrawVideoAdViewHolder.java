/*
 * Caches the views of one tt draw feed ad item, each found once by id in the inflated root. In the
 * tests, scene 1 fills tv_ad_desc and ad_action and counts down in ad_video_time, while scene 3
 * keeps adInfoContainer hidden until after the show.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * listitem_tt_ad_draw_video 的控件：tt draw 信息流广告在场景 1、2、3 的样式
 */
public final class TTDrawVideoAdViewHolder {
    public final FrameLayout layout_container_ad;
    public final FrameLayout video_layout;
    public final ImageView img_thumb;
    public final TextView ad_video_time;
    public final RelativeLayout adInfoContainer;
    public final LinearLayout layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    public final LinearLayout layoutAction;
    public final TextView ad_action;

    /**
     * Each field stays null if view lacks that id, since findViewById returns null; pass the root
     * of this layout.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_action = view.findViewById(R.id.ad_action);
    }
}
