/*
 * Holds the app key, fixed at construction and read through getAppKey.
 */
package com.elravo.sdk.business.config;

public class SdkConfig {
    private final String appKey;

    public SdkConfig(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
