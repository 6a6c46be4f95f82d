/*
 * Holds the views of one gdt draw ad item. Each view is looked up once by id from the inflated
 * root, so binding code reads fields instead of searching the tree again. In scene 0 the tests see
 * the detail card shown and the ad info group hidden. Scene 2 instead fills the title and action
 * rows.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeAdContainer;

/**
 * listitem_gdt_ad_draw_video 的控件：gdt draw 广告的样式
 */
public final class GDTDrawVideoAdViewHolder {
    public final NativeAdContainer layout_container_ad;
    public final MediaView video_layout;
    public final TextView ad_video_time;
    public final RelativeLayout adInfoContainer;
    public final LinearLayout layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    public final LinearLayout layoutAction;
    public final TextView ad_action;
    /**
     * Scene 0 makes this card visible and writes the app name, the ad title and the action text
     * into tv_app_name, tv_app_desc and tv_video_ad_action.
     */
    public final RelativeLayout rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final ImageView iv_close;

    /**
     * view must be the root inflated from this item's layout, because findViewById returns null
     * for an id the root lacks and that field would stay null.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
    }
}
