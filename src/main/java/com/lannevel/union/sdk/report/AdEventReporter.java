/*
 * Turns each ad event into one BLogger debug line under TAG: each public method picks an event
 * name and optional extra text, and report appends the ad's fields. reportError differs in taking
 * raw values instead of an AdInfo.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.adimpl.AdInfo;

/**
 * 广告事件上报：经 BLogger 记下事件与广告信息
 */
public final class AdEventReporter {
    public static final String TAG = "UAD_REPORT";

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, "");
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, "");
    }

    public static void reportExposure(AdInfo adInfo) {
        report("exposure", adInfo, "");
    }

    /**
     * The extra text starts with a space so it reads as one more key=value pair, e.g.
     * "play_duration source=... proType=1 playDuration=1500".
     */
    public static void reportPlayDuration(AdInfo adInfo, long playDuration) {
        report("play_duration", adInfo, " playDuration=" + playDuration);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, "");
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, "");
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, "");
    }

    public static void reportError(String adId, String source, int code, String msg) {
        BLogger.d(TAG, "error adId=" + adId + " source=" + source + " code=" + code + " msg=" + msg);
    }

    private static void report(String event, AdInfo adInfo, String extra) {
        // A null ad still logs the event, as the bare name plus any extra, e.g. "play_duration
        // playDuration=1500".
        if (adInfo == null) {
            BLogger.d(TAG, event + extra);
            return;
        }
        BLogger.d(TAG, event + " source=" + adInfo.source + " id=" + adInfo.id + " adId=" + adInfo.adId
                + " title=" + adInfo.title + " wfSort=" + adInfo.wfSort + " cpm=" + adInfo.cpm
                + " proType=" + adInfo.proType + extra);
    }
}
