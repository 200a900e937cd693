/*
 * Tests both price protocols behind NoPriceAdnPriceFetcher: the request each sends, how each maps
 * an answer to prices, which answers give no price, and how the fetcher serves callbacks before
 * and after results arrive. fetch drives a real round against PriceServer, answer feeds one canned
 * NetResponse straight to a protocol handler, and the last test calls onPriceResults directly with
 * no network at all.
 */
package com.elravo.sdk.business.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.elravo.sdk.business.adn.AdnPrice;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.server.PriceServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PriceProtocolTest {
    /**
     * Protocol 0 answer entry for adn a: id 1, placement p1, an entry code 1 and the price as the
     * string "2"; the failure cases are made by editing this text.
     */
    private static final String GOOD0 = "{\"id\":1,\"placement_id\":\"p1\",\"code\":1,\"price\":\"2\"}";
    /**
     * Protocol 1 entry for a, keyed adn_id instead of id and carrying a currency in place of a
     * code.
     */
    private static final String GOOD1 = "{\"adn_id\":1,\"placement_id\":\"p1\",\"price\":\"2\",\"currency\":\"RMB\"}";

    /**
     * Two adns with distinct ids and placements, so a price for one can be told apart from the
     * other.
     */
    private final AdnConfig a = new AdnConfig(1, "a", "p1", 0);
    private final AdnConfig b = new AdnConfig(2, "b", "p2", 0);
    private PriceServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Stores a fetched price in its slot and counts down on either outcome, so a failure leaves
     * the slot null while the latch still reaches zero.
     */
    private static PriceCallback into(final AdnPrice[] prices, final int index, final CountDownLatch done) {
        return new PriceCallback() {
            @Override
            public void onPriceFetched(AdnPrice adnPrice) {
                prices[index] = adnPrice;
                done.countDown();
            }

            @Override
            public void onPriceFailed() {
                done.countDown();
            }
        };
    }

    /** The prices of a and b through one fetcher against the server; null where one failed. */
    private AdnPrice[] fetch(SlotEngine engine) throws InterruptedException {
        NoPriceAdnPriceFetcher fetcher = new NoPriceAdnPriceFetcher(engine, Arrays.asList(a, b), 1000, 0);
        // fetch sends the round; each fetchPrice then registers a callback for one adn, answered
        // when the results come in.
        fetcher.fetch();
        AdnPrice[] prices = new AdnPrice[2];
        CountDownLatch done = new CountDownLatch(2);
        fetcher.fetchPrice(a, into(prices, 0, done));
        fetcher.fetchPrice(b, into(prices, 1, done));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return prices;
    }

    /** The results a handler of the engine's protocol hands its fetcher for one answer about a. */
    private SparseArray<AdnPrice> answer(SlotEngine engine, int status, String body) {
        // A one-element array lets the lambda store the results, since a lambda can only capture
        // effectively final locals.
        final SparseArray<?>[] results = new SparseArray<?>[1];
        PriceFetcher fetcher = prices -> results[0] = prices;
        // The engine's bidding type picks the handler: 0 gives BiddingServerProtocolHandler, any
        // other value ServerBiddingProtocolHandler, matching the protocol numbers in the test
        // names.
        BiddingProtocolHandler handler = engine.getBiddingType() == 0
                ? new BiddingServerProtocolHandler(engine, fetcher, Collections.singletonList(a), 1000, 0)
                : new ServerBiddingProtocolHandler(engine, fetcher, Collections.singletonList(a), 1000, 0);
        // results[0] is read right after this call, so the handler must hand its results to the
        // fetcher before onResponse returns.
        handler.onResponse(new NetResponse(status, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))));
        @SuppressWarnings("unchecked")
        SparseArray<AdnPrice> prices = (SparseArray<AdnPrice>) results[0];
        return prices;
    }

    @Test
    public void protocol0SendsSlotAndAdnsAndMapsPricedAdns() throws Exception {
        server = new PriceServer(Map.of(1, 4.5));
        SlotEngine engine = BiddingExecutorTest.engine(0, server.getUrl());
        AdnPrice[] prices = fetch(engine);
        // The server priced only id 1, so a gets 4.5 and b's callback failed, leaving its slot
        // null.
        assertEquals(4.5, prices[0].getPrice(), 0);
        assertNull(prices[1]);
        // Protocol 0 request: slot key, ad type and session id at top level, the common params
        // nested under common_param, and the adns under adn_info with id and placement_id.
        JSONObject sent = server.getLastRequest();
        assertEquals("slot-1", sent.getString("slot_key"));
        assertEquals(2, sent.getInt("ad_type"));
        assertEquals(engine.getSessionId(), sent.getString("session_id"));
        assertEquals("1.0", sent.getJSONObject("common_param").getString("app_ver"));
        assertEquals(2, sent.getJSONArray("adn_info").getJSONObject(1).getInt("id"));
        assertEquals("p2", sent.getJSONArray("adn_info").getJSONObject(1).getString("placement_id"));
    }

    @Test
    public void protocol1SendsAppAndAdnsAndMapsAnEncryptedAnswer() throws Exception {
        server = new PriceServer(Map.of(2, 7.0));
        // Encryption is on at both ends: the server encrypts its answer and the context enables
        // encryption for the request and for decoding.
        server.setEncrypted(true);
        SlotEngine engine = BiddingExecutorTest.engine(1, server.getUrl());
        engine.getAdContext().setEncryptEnabled(true);
        AdnPrice[] prices = fetch(engine);
        // Only id 2 is priced, so a is null and b gets 7.0 with currency RMB.
        assertNull(prices[0]);
        assertEquals(7.0, prices[1].getPrice(), 0);
        assertEquals("RMB", prices[1].getCurrency());
        JSONObject sent = server.getLastRequest();
        // Protocol 1 request is flat: app key, category and app_ver at top level, with the adns
        // under adn_list keyed adn_id.
        assertEquals("app-key", sent.getString("app_key"));
        assertEquals("news", sent.getString("category"));
        assertEquals("1.0", sent.getString("app_ver"));
        assertEquals(1, sent.getJSONArray("adn_list").getJSONObject(0).getInt("adn_id"));
        assertEquals("p1", sent.getJSONArray("adn_list").getJSONObject(0).getString("placement_id"));
    }

    @Test
    public void protocol0FailedAnswersGiveNoPrice() {
        SlotEngine engine = BiddingExecutorTest.engine(0, null);
        // Results are keyed by the AdnConfig's hashCode; status 200 with top-level code 1 and a
        // matching entry yields price 2.0.
        assertEquals(2.0, answer(engine, 200, "{\"code\":1,\"adn_info\":[" + GOOD0 + "]}").get(a.hashCode()).getPrice(), 0);
        // A 500 status gives an empty result even with a valid body.
        assertEquals(0, answer(engine, 500, "{\"code\":1,\"adn_info\":[" + GOOD0 + "]}").size());
        // Each body must give no price: top-level code 0 or 3, an empty list, the unknown
        // placement p9, a negative price or a non-numeric price. The body is the assertion
        // message, so a failure names its case.
        for (String body : new String[] {"{\"code\":0,\"adn_info\":[" + GOOD0 + "]}", "{\"code\":3,\"adn_info\":[" + GOOD0 + "]}",
                "{\"code\":1,\"adn_info\":[]}", "{\"code\":1,\"adn_info\":[" + GOOD0.replace("p1", "p9") + "]}",
                "{\"code\":1,\"adn_info\":[" + GOOD0.replace("\"2\"", "\"-1\"") + "]}",
                "{\"code\":1,\"adn_info\":[" + GOOD0.replace("\"2\"", "\"abc\"") + "]}"}) {
            assertEquals(body, 0, answer(engine, 200, body).size());
        }
    }

    @Test
    public void protocol1FailedAnswersGiveNoPrice() {
        SlotEngine engine = BiddingExecutorTest.engine(1, null);
        // Protocol 1 has no top-level code: a 200 whose data.adn_list holds the matching entry
        // gives 2.0.
        assertEquals(2.0, answer(engine, 200, "{\"data\":{\"adn_list\":[" + GOOD1 + "]}}").get(a.hashCode()).getPrice(), 0);
        assertEquals(0, answer(engine, 500, "{\"data\":{\"adn_list\":[" + GOOD1 + "]}}").size());
        // The same rejections as protocol 0 minus the code checks: an empty list, the wrong
        // placement, and a negative or non-numeric price.
        for (String body : new String[] {"{\"data\":{\"adn_list\":[]}}", "{\"data\":{\"adn_list\":[" + GOOD1.replace("p1", "p9") + "]}}",
                "{\"data\":{\"adn_list\":[" + GOOD1.replace("\"2\"", "\"-1\"") + "]}}",
                "{\"data\":{\"adn_list\":[" + GOOD1.replace("\"2\"", "\"abc\"") + "]}}"}) {
            assertEquals(body, 0, answer(engine, 200, body).size());
        }
    }

    @Test
    public void fetcherAnswersQueuedCallbacksOnResultsAndLaterOnesAtOnce() {
        // No fetch is started and the url is null, so results come only from the onPriceResults
        // call below.
        NoPriceAdnPriceFetcher fetcher = new NoPriceAdnPriceFetcher(BiddingExecutorTest.engine(1, null), Arrays.asList(a, b), 1000, 0);
        AdnPrice[] prices = new AdnPrice[3];
        CountDownLatch done = new CountDownLatch(3);
        fetcher.fetchPrice(a, into(prices, 0, done));
        // Before any results the callback is held, so the latch is still at 3.
        assertEquals(3, done.getCount());
        SparseArray<AdnPrice> results = new SparseArray<>();
        AdnPrice price = new AdnPrice(2, "RMB", "search-1", "");
        results.put(a.hashCode(), price);
        // Delivering the results answers the held callback with the very same AdnPrice instance.
        fetcher.onPriceResults(results);
        assertSame(price, prices[0]);
        // After results, fetchPrice answers at once: a gets the stored price, while b, absent from
        // the results, fails and stays null.
        fetcher.fetchPrice(a, into(prices, 1, done));
        fetcher.fetchPrice(b, into(prices, 2, done));
        assertEquals(0, done.getCount());
        assertSame(price, prices[1]);
        assertNull(prices[2]);
    }
}
