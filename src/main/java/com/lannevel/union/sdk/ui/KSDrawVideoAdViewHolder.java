/*
 * Holds the one TextView with id ad_video_time, found in the given view, or null if absent.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * 快手 draw 广告的倒计时 View
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View view) {
        ad_video_time = view.findViewById(R.id.ad_video_time);
    }
}
