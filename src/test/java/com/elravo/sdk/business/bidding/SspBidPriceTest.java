/*
 * Checks that SspBidPrice equality and hashCode follow its fields, that a different source breaks
 * equality, and that, read through SspBidResult, bidPrice and price come back as doubles.
 */
package com.elravo.sdk.business.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elravo.sdk.business.fetchad.ssp.SspBidResult;

import org.junit.Test;

public class SspBidPriceTest {

    private static SspBidPrice bid(int source) {
        SspBidPrice bid = new SspBidPrice();
        bid.placementId = "p1";
        bid.adnId = "7";
        bid.source = source;
        bid.bidPrice = 1.5;
        bid.price = 150;
        return bid;
    }

    @Test
    public void equalBidsMatchAndPricesReadAsDoubles() {
        assertEquals(bid(1), bid(1));
        assertEquals(bid(1).hashCode(), bid(1).hashCode());
        assertNotEquals(bid(1), bid(2));
        // SspBidPrice is assignable to SspBidResult, so the getters below are that type's view of
        // the fields set in bid.
        SspBidResult result = bid(1);
        assertEquals(1.5, result.getBidPrice(), 0);
        assertEquals(150.0, result.getPrice(), 0);
    }
}
