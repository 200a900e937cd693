/*
 * Looks up the children of one inflated draw video ad item once and keeps them in public fields,
 * so callers can fill them without repeating findViewById.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * listitem_ad_draw_video 的 View
 */
public class DrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public View ll_ad_detail;
    public TextView user_nick_name;
    public TextView tv_desc;
    public TextView btn_video_ad_action;
    public View rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public View iv_close;
    public ProgressBar pb_ad;

    /**
     * A lookup leaves its field null when the given view has no child with that id, so the view
     * must come from the matching item layout. Each typed field takes findViewById's generic
     * result, so a child of another view class fails here with a ClassCastException.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
        pb_ad = view.findViewById(R.id.pb_ad);
    }
}
