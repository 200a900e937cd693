/*
 * Logs each bidding round event as one debug line under "Noah-Stats", the same tag that
 * SessionStats uses, so a single tag filter shows the lines of both classes. Each line begins with
 * the engine's session id and slot key.
 */
package com.elravo.sdk.stats.wa;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.util.NoahLog;

/**
 * Records the events of a bidding round, one log line an event.
 */
public class WaStats {
    private static final String TAG = "Noah-Stats";

    public static void recordStart(SlotEngine engine, int type) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "bidding start", "type:" + type);
    }

    /**
     * String concatenation prints a null adapter as "adn:null" and prints the error by its enum
     * name, for example "error:FREQUENCY_LIMIT".
     */
    public static void recordAdnError(SlotEngine engine, AdnAdapter adnAdapter, AdError error) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "adn error", "adn:" + adnAdapter, "error:" + error);
    }

    /**
     * A null winner prints as "winner:null".
     */
    public static void recordBidResult(SlotEngine engine, int result, AdnAdapter winner) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "bid result", "result:" + result, "winner:" + winner);
    }

    public static void recordPriceRequest(SlotEngine engine, String requestId, int biddingType) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "price request", "request id:" + requestId, "bidding type:" + biddingType);
    }

    /**
     * Numbers print as they are: durationMs 120 and errorCode -1 give "duration:120, error
     * code:-1".
     */
    public static void recordPriceResult(SlotEngine engine, String requestId, int result, String searchPriceId, int biddingType, long durationMs, int errorCode) {
        NoahLog.logSession(TAG, engine.getSessionId(), engine.getSlotKey(), "price result", "request id:" + requestId, "result:" + result, "search price id:" + searchPriceId, "bidding type:" + biddingType, "duration:" + durationMs, "error code:" + errorCode);
    }
}
