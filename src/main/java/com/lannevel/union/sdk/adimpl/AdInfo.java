/*
 * Plain mutable record of one ad's fields, read directly by the reporters and the download dialog;
 * nativeAd holds the underlying ad object untyped.
 */
package com.lannevel.union.sdk.adimpl;

/**
 * 广告信息
 */
public class AdInfo {
    public String source;
    public String id;
    public String adId;
    public String title;
    /**
     * 视频时长（毫秒）
     */
    public int duration;
    public String wfSort;
    /**
     * 有效期（毫秒），不大于 0 时按 20 分钟
     */
    public long validTime;
    public int proType;
    public String cpm;
    public Object nativeAd;
    public String appName;
    public String iconUrl;
}
