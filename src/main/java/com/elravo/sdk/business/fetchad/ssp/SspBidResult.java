/*
 * Exposes a bid result's two prices, a bid price and a price.
 */
package com.elravo.sdk.business.fetchad.ssp;

public interface SspBidResult {
    double getBidPrice();

    double getPrice();
}
