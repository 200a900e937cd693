/*
 * Finds and keeps ten child views of one inflated ad item, among them the thumbnail image, the
 * title and action areas and the video time text.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * listitem_tt_ad_draw_video 的 View
 */
public class TTDrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public ImageView img_thumb;
    /**
     * The generic findViewById result is cast to this field's type, so the ad_info_container child
     * must be a RelativeLayout.
     */
    public RelativeLayout adInfoContainer;
    public View layoutTitle;
    public View layoutAction;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public TextView ad_action;
    public TextView ad_video_time;

    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
        layoutTitle = view.findViewById(R.id.layout_title);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
    }
}
