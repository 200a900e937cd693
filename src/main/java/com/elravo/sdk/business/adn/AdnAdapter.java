/*
 * Wraps one adn's config for a bidding round and keeps the price that the round's shared fetcher
 * gives it. fetchPrice hands the config to the fetcher and stores the answer, or null on failure.
 * It then calls back with the adapter itself, so the caller reads the outcome through
 * getPriceInfo. notifyBid only logs the adn's name and its stored price.
 */
package com.elravo.sdk.business.adn;

import com.elravo.sdk.business.bidding.BidNotice;
import com.elravo.sdk.business.bidding.NoPriceAdnPriceFetcher;
import com.elravo.sdk.business.bidding.PriceCallback;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.util.NoahLog;

/**
 * One loaded adn of a bidding round. Its price comes from the fetcher that its load shares.
 */
public class AdnAdapter {

    public interface FetchPriceCallback {
        void onFetchPriceResult(AdnAdapter adnAdapter);
    }

    private final SlotEngine engine;
    private final AdnConfig adnConfig;
    private final NoPriceAdnPriceFetcher priceFetcher;
    private AdnPrice priceInfo;

    /**
     * Package-private, so adapters are made in this package; AdnLoader makes one per config, all
     * sharing one fetcher.
     */
    AdnAdapter(SlotEngine engine, AdnConfig adnConfig, NoPriceAdnPriceFetcher priceFetcher) {
        this.engine = engine;
        this.adnConfig = adnConfig;
        this.priceFetcher = priceFetcher;
    }

    /**
     * Asks the fetcher for this adn's price, keeps it (null when it failed) and answers.
     */
    public void fetchPrice(final FetchPriceCallback callback) {
        priceFetcher.fetchPrice(adnConfig, new PriceCallback() {
            @Override
            public void onPriceFetched(AdnPrice adnPrice) {
                // Stored before the callback, so getPriceInfo already returns it inside
                // onFetchPriceResult.
                priceInfo = adnPrice;
                callback.onFetchPriceResult(AdnAdapter.this);
            }

            @Override
            public void onPriceFailed() {
                // Clears any price from an earlier fetch, so a failed fetch never leaves a stale
                // price behind.
                priceInfo = null;
                callback.onFetchPriceResult(AdnAdapter.this);
            }
        });
    }

    public AdnPrice getPriceInfo() {
        return priceInfo;
    }

    public AdnConfig getAdnInfo() {
        return adnConfig;
    }

    public void notifyBid(BidNotice notice) {
        NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "AdnAdapter", "notify bid", "adn name:" + adnConfig.getAdnName(), "price:" + (priceInfo == null ? null : priceInfo.getPrice()));
    }

    @Override
    public String toString() {
        return adnConfig.toString();
    }
}
