/*
 * AdnAdapter keeps the given price on success and stores null on onPriceFailed.
 */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.AdnPrice;

/**
 * Answers one NoPriceAdnPriceFetcher.fetchPrice call.
 */
public interface PriceCallback {
    void onPriceFetched(AdnPrice adnPrice);

    void onPriceFailed();
}
