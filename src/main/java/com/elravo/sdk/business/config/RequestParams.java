/*
 * Holds the map of common params. getCommonParams returns that same map, while toMap returns a new
 * HashMap copy that the caller can change freely.
 */
package com.elravo.sdk.business.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters sent with each request.
 */
public class RequestParams {
    private final Map<String, String> commonParams;

    public RequestParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public Map<String, String> toMap() {
        return new HashMap<>(commonParams);
    }
}
