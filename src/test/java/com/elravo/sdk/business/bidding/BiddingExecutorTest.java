/*
 * Runs whole bidding rounds against a local PriceServer that prices chosen adn ids, and checks how
 * each round ends: a list of adns with prices where given, NoBid when no price is positive, and
 * refusal once an adn reaches its request cap. engine builds a SlotEngine for slot-1 whose request
 * and bidding urls both point at the server, and bid waits up to ten seconds for either callback.
 */
package com.elravo.sdk.business.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.config.RequestParams;
import com.elravo.sdk.business.config.SdkConfig;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdContext;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.business.frequently.FrequencyManager;
import com.elravo.server.PriceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BiddingExecutorTest {
    private PriceServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shared with PriceProtocolTest: biddingType picks the price protocol, and a null url gives an
     * engine that is only handed canned answers. The category, ad type 2 and app_ver 1.0 are the
     * values the protocol tests expect in sent requests.
     */
    static SlotEngine engine(int biddingType, String url) {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setRequestUrl(url);
        serverConfig.setBiddingUrl(url);
        serverConfig.setCategory("news");
        serverConfig.setAdType("slot-1", 2);
        AdContext adContext = new AdContext(RuntimeEnvironment.getApplication(), new SdkConfig("app-key"),
                serverConfig, new RequestParams(Collections.singletonMap("app_ver", "1.0")));
        return new SlotEngine(adContext, "slot-1", biddingType);
    }

    /**
     * Records which callback fired; awaiting the latch also makes the fields written before
     * countDown visible to the test thread.
     */
    private static class Result implements BiddingCallback {
        final CountDownLatch done = new CountDownLatch(1);
        List<AdnAdapter> adns;
        boolean noBid;

        @Override
        public void onNoBid() {
            noBid = true;
            done.countDown();
        }

        @Override
        public void onBidSuccess(List<AdnAdapter> adns) {
            this.adns = adns;
            done.countDown();
        }
    }

    private static Result bid(SlotEngine engine, AdnConfig... configs) throws InterruptedException {
        Result result = new Result();
        new BiddingExecutor(engine, result, Arrays.asList(configs)).execute();
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void roundEndsInBidSuccessWithPricedAdns() throws Exception {
        server = new PriceServer(Map.of(101, 12.5, 102, 3.0));
        // Ids 101 and 102 get prices 12.5 and 3.0 and 103 none, yet the list holds all three: the
        // priced ones first, 12.5 then 3.0, and 103 last with null price info.
        Result result = bid(engine(1, server.getUrl()), new AdnConfig(101, "a", "p1", 0),
                new AdnConfig(102, "b", "p2", 0), new AdnConfig(103, "c", "p3", 0));
        assertEquals(3, result.adns.size());
        assertEquals(12.5, result.adns.get(0).getPriceInfo().getPrice(), 0);
        assertEquals(3.0, result.adns.get(1).getPriceInfo().getPrice(), 0);
        assertNull(result.adns.get(2).getPriceInfo());
    }

    @Test
    public void roundWithoutPositivePriceNotifiesEachAdnAndEndsInNoBid() throws Exception {
        server = new PriceServer(Map.of(201, 0.0));
        Result result = bid(engine(0, server.getUrl()), new AdnConfig(201, "a", "p1", 0), new AdnConfig(202, "b", "p2", 0));
        assertTrue(result.noBid);
        // A price of 0.0 counts as no bid; exactly two "notify bid" lines under Noah-Core must be
        // logged, matching the two adns.
        assertEquals(2, ShadowLog.getLogsForTag("Noah-Core").stream().filter(log -> log.msg.contains("notify bid")).count());
    }

    @Test
    public void adnPastItsRequestCapOrMissingIsRefused() throws Exception {
        server = new PriceServer(Map.of(301, 1.0));
        SlotEngine engine = engine(1, server.getUrl());
        // With the last AdnConfig value at 1 instead of 0, the first round on this engine yields
        // the adn and a second round on the same engine ends in NoBid.
        assertEquals(1, bid(engine, new AdnConfig(301, "capped", "p1", 1)).adns.size());
        assertTrue(bid(engine, new AdnConfig(301, "capped", "p1", 1)).noBid);
        // Checking frequency with null in place of the adn must not return SUCCESS.
        assertNotEquals(AdError.SUCCESS, FrequencyManager.getInstance().checkFrequency(null, engine));
    }
}
