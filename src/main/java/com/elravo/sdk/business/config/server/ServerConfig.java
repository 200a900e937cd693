package com.elravo.sdk.business.config.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the price requests go, and what the server is told of each slot.
 */
public class ServerConfig {
    private String requestUrl;
    private String biddingUrl;
    private String category;
    private final Map<String, Integer> adTypes = new HashMap<>();

    /** URL of the bidding server protocol (bidding type 0). */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /** URL of the server bidding protocol (any other bidding type). */
    public String getBiddingUrl() {
        return biddingUrl;
    }

    public void setBiddingUrl(String biddingUrl) {
        this.biddingUrl = biddingUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** @return the slot's ad type, or null when none is set */
    public Integer getAdType(String slotKey) {
        return adTypes.get(slotKey);
    }

    public void setAdType(String slotKey, int adType) {
        adTypes.put(slotKey, adType);
    }
}
