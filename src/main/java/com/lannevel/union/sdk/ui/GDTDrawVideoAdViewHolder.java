/*
 * Caches the child views of one inflated draw video ad item in public fields, each looked up once
 * from the given root, including the title, action, video time and app detail card views.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * listitem_gdt_ad_draw_video 的 View
 */
public class GDTDrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    /**
     * Typed as RelativeLayout rather than ViewGroup, so the ad_info_container child must be a
     * RelativeLayout or the constructor fails with a ClassCastException.
     */
    public RelativeLayout adInfoContainer;
    public View layoutTitle;
    public View layoutAction;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public TextView ad_action;
    public TextView ad_video_time;
    public View rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public View iv_close;

    /**
     * The constructor checks nothing: an id absent from the given view leaves its field null.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
    }
}
