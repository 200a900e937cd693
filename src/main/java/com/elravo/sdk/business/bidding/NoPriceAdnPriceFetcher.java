/*
 * Runs one bidding price request for a list of ad networks and answers per-network price queries,
 * whether they arrive before or after that request completes. fetch picks the handler from the
 * engine's bidding type (0 selects BiddingServerProtocolHandler, any other value
 * ServerBiddingProtocolHandler) and starts it; the handler later calls onPriceResults. Queries
 * made before then are parked in pendingCallbacks keyed by AdnConfig hashCode and answered in
 * notifyCallbacks; later queries read priceResults directly. fetchPrice and onPriceResults are
 * synchronized, so no query can fall between answering the parked callbacks and setting the
 * finished flag.
 */
package com.elravo.sdk.business.bidding;

import android.util.SparseArray;

import com.elravo.sdk.business.adn.AdnPrice;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.util.NoahLog;

import java.util.List;

public class NoPriceAdnPriceFetcher implements PriceFetcher {
    private static final String TAG = "NoPriceAdnPriceFetcher";

    private final List<AdnConfig> adnList;
    private SparseArray<AdnPrice> priceResults;
    private final SparseArray<PriceCallback> pendingCallbacks;
    private SlotEngine engine;
    private int timeoutMs;
    private int retryCount;
    /**
     * Becomes true only after every parked callback has been answered. From then on fetchPrice
     * answers immediately instead of parking.
     */
    private volatile boolean priceRequestFinished;

    public NoPriceAdnPriceFetcher(SlotEngine slotEngine, List<AdnConfig> adnList, int timeoutMs, int retryCount) {
        this.engine = slotEngine;
        this.adnList = adnList;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        pendingCallbacks = new SparseArray<>();
        priceResults = new SparseArray<>();
    }

    public void fetch() {
        BiddingProtocolHandler handler;
        if (engine.getBiddingType() == 0) {
            handler = new BiddingServerProtocolHandler(engine, this, adnList, timeoutMs, retryCount);
        } else {
            handler = new ServerBiddingProtocolHandler(engine, this, adnList, timeoutMs, retryCount);
        }
        handler.startRequest();
    }

    /**
     * A price counts as success only when present and at least 0; a missing entry or negative
     * price calls onPriceFailed. Before the request finishes, a second call for the same AdnConfig
     * hashCode replaces the earlier parked callback, so only the last one is answered.
     */
    public synchronized void fetchPrice(AdnConfig adnConfig, PriceCallback callback) {
        if (priceRequestFinished) {
            AdnPrice adnPrice = priceResults.get(adnConfig.hashCode());
            if (adnPrice != null && adnPrice.getPrice() >= 0D) {
                NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG, "fetch price, price request has finished", "adn name:" + adnConfig.getAdnName(), "result:success", "price:" + adnPrice.getPrice());
                callback.onPriceFetched(adnPrice);
            } else {
                NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG, "fetch price, price request has finished", "adn name:" + adnConfig.getAdnName(), "result:fail");
                callback.onPriceFailed();
            }
        } else {
            NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG, "fetch price, price request not finished");
            pendingCallbacks.put(adnConfig.hashCode(), callback);
        }
    }

    @Override
    public synchronized void onPriceResults(SparseArray<AdnPrice> prices) {
        priceResults = prices;
        // The result is 1 when the handler delivered at least one price and 0 otherwise. Here it
        // is only logged, because each callback is decided by its own lookup.
        notifyCallbacks(priceResults.size() > 0 ? 1 : 0);
    }

    /**
     * Called while holding the lock taken by onPriceResults, so callbacks run under that lock.
     * Each parked key is looked up in the new priceResults.
     */
    private void notifyCallbacks(int result) {
        NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG, "request price result : " + result);

        for (int i = 0; i < pendingCallbacks.size(); i++) {
            PriceCallback callback = pendingCallbacks.valueAt(i);
            AdnPrice price = priceResults.get(pendingCallbacks.keyAt(i));
            if (price != null && price.getPrice() >= 0D) {
                callback.onPriceFetched(price);
            } else {
                callback.onPriceFailed();
            }
        }
        // Clearing before raising the flag means no callback is answered twice. Queries after this
        // point read priceResults directly.
        pendingCallbacks.clear();
        priceRequestFinished = true;
    }
}
