/*
 * Reports a bidding round's end: either onNoBid or onBidSuccess with adapters.
 */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.AdnAdapter;

import java.util.List;

public interface BiddingCallback {
    void onNoBid();

    void onBidSuccess(List<AdnAdapter> adns);
}
