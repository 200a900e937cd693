package com.elravo.sdk.business.bidding;

import android.util.SparseArray;

import com.elravo.sdk.business.adn.AdnPrice;

/**
 * Takes the prices of one price request, keyed by the AdnConfig's hashCode().
 */
public interface PriceFetcher {
    void onPriceResults(SparseArray<AdnPrice> prices);
}
