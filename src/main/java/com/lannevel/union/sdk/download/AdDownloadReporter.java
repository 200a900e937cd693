/*
 * Logs an app download through BLogger under the event reporter's tag, naming the source, ad id,
 * app name and native ad; adInfo must not be null.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 下载完成的应用上报：经 BLogger 记下广告与应用
 */
public final class AdDownloadReporter {
    public static void reportDownload(Object nativeAd, AdInfo adInfo) {
        BLogger.d(AdEventReporter.TAG, "download source=" + adInfo.source + " adId=" + adInfo.adId
                + " appName=" + adInfo.appName + " nativeAd=" + nativeAd);
    }
}
