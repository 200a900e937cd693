/*
 * Keeps one process-wide count of granted requests per adn id and checks each adapter against its
 * config's cap. checkFrequency is synchronized, so reading, comparing and incrementing a count
 * happen as one step across threads. A refused check leaves the count as it was. No method here
 * resets the counts.
 */
package com.elravo.sdk.business.frequently;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.util.NoahLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the requests of each adn and refuses those past the cap their config gives.
 */
public class FrequencyManager {
    private static final FrequencyManager INSTANCE = new FrequencyManager();
    private final Map<Integer, Integer> requestCounts = new HashMap<>();

    public static FrequencyManager getInstance() {
        return INSTANCE;
    }

    public synchronized AdError checkFrequency(AdnAdapter adnAdapter, SlotEngine engine) {
        if (adnAdapter == null) {
            return AdError.ADN_LOAD_FAILED;
        }
        AdnConfig config = adnAdapter.getAdnInfo();
        // Counts are keyed by adn id, so configs that share an id also share one count.
        Integer count = requestCounts.get(config.getAdnId());
        int requests = count == null ? 0 : count;
        // With a cap of 2, the first call sees 0 and the second sees 1, and both are granted; the
        // third sees 2 and is refused.
        if (config.getRequestCap() > 0 && requests >= config.getRequestCap()) {
            NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "FrequencyManager", "request cap reached", "adn name:" + config.getAdnName(), "cap:" + config.getRequestCap());
            return AdError.FREQUENCY_LIMIT;
        }
        requestCounts.put(config.getAdnId(), requests + 1);
        return AdError.SUCCESS;
    }
}
