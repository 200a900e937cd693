/*
 * Writes each session event as one debug line under the tag "Noah-Stats" through NoahLog, which
 * joins the parts with ", ". Every line starts with the engine's session id and slot key, followed
 * by the event name and its label:value parts.
 */
package com.elravo.sdk.stats.session;

import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.util.NoahLog;

import org.json.JSONArray;

import java.util.List;

/**
 * Records the events of a slot's session, one log line an event.
 */
public class SessionStats {
    private static final String TAG = "Noah-Stats";

    /**
     * adnList prints through AdnConfig.toString, as name(id:placement).
     */
    public static void recordPriceRequest(SlotEngine engine, String requestId, int timeoutMs, int retryCount, List<AdnConfig> adnList, int eventCode, int biddingType) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "session price request", "request id:" + requestId, "timeout:" + timeoutMs, "retry:" + retryCount, "adn list:" + adnList, "event:" + eventCode, "bidding type:" + biddingType);
    }

    public static void recordPriceResult(SlotEngine engine, String requestId, int result, int timeoutMs, int retryCount, String searchPriceId, JSONArray priceList, int eventCode, int biddingType) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "session price result", "request id:" + requestId, "result:" + result, "timeout:" + timeoutMs, "retry:" + retryCount, "search price id:" + searchPriceId, "prices:" + priceList, "event:" + eventCode, "bidding type:" + biddingType);
    }

    /**
     * Adapters print through their config's toString. For example, result 1 with adapters for
     * adn-a and adn-b gives "..., session result, result:1, adns:[adn-a(1:p1), adn-b(2:p2)]".
     */
    public static void recordResult(SlotEngine engine, int result, List<AdnAdapter> adns) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "session result", "result:" + result, "adns:" + adns);
    }
}
