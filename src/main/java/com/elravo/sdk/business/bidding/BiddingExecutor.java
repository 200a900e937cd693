/*
 * Runs one bidding round for a slot in two phases. execute loads every configured ADN through
 * AdnLoader, counts each result under a lock and keeps the adapters that pass the frequency check.
 * Once as many results as configs have arrived, it asks each kept adapter for a price, with this
 * object as the callback. onFetchPriceResult tracks the answers. When all kept adapters have
 * answered, it reports onBidSuccess if any price was valid; otherwise it discards every bid and
 * reports onNoBid. If no adapter passes the first phase, onNoBid is reported without fetching any
 * prices.
 */
package com.elravo.sdk.business.bidding;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.adn.AdnLoader;
import com.elravo.sdk.business.adn.AdnPrice;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.business.frequently.FrequencyManager;
import com.elravo.sdk.stats.session.SessionStats;
import com.elravo.sdk.stats.wa.WaStats;
import com.elravo.sdk.util.NoahLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class BiddingExecutor implements AdnAdapter.FetchPriceCallback {
    /**
     * Adapters that passed the frequency check. The list is complete once the load phase ends, and
     * it is then the set whose prices are awaited.
     */
    private List<AdnAdapter> successfulAdns = new ArrayList<AdnAdapter>();
    private List<AdnAdapter> respondedAdns = new ArrayList<AdnAdapter>();
    private boolean hasValidPrice;
    private BiddingCallback callback;
    private SlotEngine engine;
    private List<AdnConfig> adnConfigs;
    private int responseCount;

    private final ReentrantLock lock = new ReentrantLock();

    public BiddingExecutor(SlotEngine engine, BiddingCallback callback, List<AdnConfig> adnConfigs) {
        this.engine = engine;
        this.callback = callback;
        this.adnConfigs = adnConfigs;
    }

    public List<AdnAdapter> getSuccessfulAdns() {
        // Returns a copy so callers cannot change the list the round depends on.
        return new ArrayList<>(successfulAdns);
    }

    public void execute() {


        NoahLog.log("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "BiddingExecutor", "bidding start", "adn entry size:" + adnConfigs.size());


        WaStats.recordStart(engine, 0);
        // Captured once, so completion is measured against the number of configs at start.
        final int adnSize = adnConfigs.size();

        AdnLoader.load(engine, adnConfigs, new AdnLoader.AdnCallback() {
            @Override
            public void onAdnResult(AdnAdapter adnAdapter) {
                lock.lock();
                try {
                    // Counted before the frequency check, so rejected and null results still count
                    // toward completion.
                    responseCount++;

                    AdError error = FrequencyManager.getInstance().checkFrequency(adnAdapter, engine);
                    if (error != AdError.SUCCESS) {
                        WaStats.recordAdnError(engine, adnAdapter, error);
                    } else {
                        if (adnAdapter != null) {
                            successfulAdns.add(adnAdapter);
                        }
                    }

                    // Example: with three configs of which two pass, the third result, and only
                    // that one, triggers fetchPrice on the two kept adapters.
                    if (responseCount >= adnSize) {
                        if (successfulAdns.isEmpty()) {
                            callback.onNoBid();
                        } else {
                            // fetchPrice is called while the lock is held. A result delivered
                            // synchronously runs onFetchPriceResult on this thread, and by then
                            // successfulAdns is already complete.
                            for (AdnAdapter successfulAdn : successfulAdns) {
                                successfulAdn.fetchPrice(BiddingExecutor.this);
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    @Override
    public void onFetchPriceResult(AdnAdapter adnAdapter) {
        // Every answer counts, whether or not it carries a price; a null or invalid price just
        // leaves hasValidPrice as it was.
        respondedAdns.add(adnAdapter);

        AdnPrice priceInfo = adnAdapter.getPriceInfo();

        if (priceInfo == null) {
            NoahLog.log("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "BiddingExecutor"
                    , "on fetch price result fail"
                    , "adn name:" + adnAdapter.getAdnInfo().getAdnName()
            );
        } else if (priceInfo.isValid()) {
            hasValidPrice = true;

            NoahLog.log("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "BiddingExecutor"
                    , "on fetch price result success"
                    , "adn name:" + adnAdapter.getAdnInfo().getAdnName()
                    , "price:" + priceInfo.getPrice()
            );
        }

        // Completion is reached when the number of answers equals the number of kept adapters, for
        // example the second answer when two adapters were asked.
        if (isAllResponded()) {
            if (hasValidPrice) {
                callback.onBidSuccess(successfulAdns);
            } else {
                // 如果有返回 最高价格为0 都统一回传废弃
                for (AdnAdapter successfulAdn : successfulAdns) {
                    // Each adapter gets an empty BidNotice, and the stats record a price of 0,
                    // before onNoBid is called.
                    successfulAdn.notifyBid(new BidNotice());
                }
                SessionStats.recordResult(engine, 0, successfulAdns);

                WaStats.recordBidResult(engine, 0, null);
                callback.onNoBid();
            }
        }
    }

    private boolean isAllResponded() {
        return respondedAdns.size() == successfulAdns.size();
    }
}
