package com.elravo.sdk.business.engine;

import java.util.UUID;

/**
 * One ad slot's session: its key, how its prices are requested, and the context it runs in.
 */
public class SlotEngine {
    private final AdContext adContext;
    private final String slotKey;
    private final int biddingType;
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * @param biddingType 0 for the bidding server protocol, any other value for the server bidding one
     */
    public SlotEngine(AdContext adContext, String slotKey, int biddingType) {
        this.adContext = adContext;
        this.slotKey = slotKey;
        this.biddingType = biddingType;
    }

    public AdContext getAdContext() {
        return adContext;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public String getSessionId() {
        return sessionId;
    }
}
