package com.elravo.sdk.business.adn;

import com.elravo.sdk.business.bidding.NoPriceAdnPriceFetcher;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;

import java.util.List;

public class AdnLoader {
    private static final int PRICE_TIMEOUT_MS = 5000;
    private static final int PRICE_RETRY_COUNT = 0;

    public interface AdnCallback {
        void onAdnResult(AdnAdapter adnAdapter);
    }

    /**
     * Starts one price request for all the configs, then answers one adapter per config. The
     * adapters share that request's fetcher.
     */
    public static void load(SlotEngine engine, List<AdnConfig> configs, AdnCallback callback) {
        NoPriceAdnPriceFetcher fetcher = new NoPriceAdnPriceFetcher(engine, configs, PRICE_TIMEOUT_MS, PRICE_RETRY_COUNT);
        fetcher.fetch();
        for (AdnConfig config : configs) {
            callback.onAdnResult(new AdnAdapter(engine, config, fetcher));
        }
    }
}
