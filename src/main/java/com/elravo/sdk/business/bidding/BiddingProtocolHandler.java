/*
 * Base class for price-request handlers that receive network callbacks. A subclass sets requestId
 * and calls recordRequestStart before sending. When the reply or failure arrives, it fills
 * priceResults, searchPriceId and priceList and calls notifyResult. parseResponse turns an HTTP
 * 200 body into a JSON object, decrypting it first when encryption is enabled for the ad context,
 * and stores the status code in mErrorCode. notifyResult writes the outcome to both stats sinks
 * and then passes priceResults to the fetcher given at construction.
 */
package com.elravo.sdk.business.bidding;

import android.util.SparseArray;

import com.elravo.sdk.business.adn.AdnPrice;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetRequestHelper;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.stats.session.SessionStats;
import com.elravo.sdk.stats.wa.WaStats;
import com.elravo.sdk.util.NoahLog;
import com.elravo.sdk.util.ResponseDecryptor;
import com.elravo.sdk.util.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BiddingProtocolHandler implements NetCallback {

    protected final List<AdnConfig> adnList;
    /**
     * Prices keyed by AdnConfig hashCode. This same SparseArray reference is handed to the fetcher
     * in notifyResult, so the fetcher and handler share one instance.
     */
    protected SparseArray<AdnPrice> priceResults;
    protected final SlotEngine engine;
    protected String requestId;
    protected String searchPriceId;
    protected final int timeoutMs;
    protected final int retryCount;

    protected JSONArray priceList;
    private PriceFetcher fetcher;
    private long requestStartTime;

    /**
     * Holds the HTTP status set by parseResponse, or a network error code a subclass stores on
     * failure. recordResult reports it with the outcome.
     */
    protected int mErrorCode;

    BiddingProtocolHandler(SlotEngine slotEngine, PriceFetcher fetcher, List<AdnConfig> adnList, int timeoutMs, int retryCount) {
        this.fetcher = fetcher;
        this.adnList = adnList;
        this.engine = slotEngine;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        priceResults = new SparseArray<>();
    }

    public abstract void startRequest();


    /**
     * Returns null when the status is not 200, when the body is empty, or when reading or JSON
     * parsing throws. mErrorCode is set before any of these checks, so a 200 reply with a
     * malformed body is still reported with code 200.
     */
    protected JSONObject parseResponse(NetResponse response) {
        JSONObject json = null;
        mErrorCode = response.getStatusCode();
        if (mErrorCode != 200) return json;

        byte[] bytes = null;
        try {
            String responseData;
            // With encryption on, the body is read as raw bytes and decrypted using the ad
            // context. Otherwise it is read directly as text.
            if (NetRequestHelper.isEncryptEnabled(engine.getAdContext())) {
                bytes = response.getBody().bytes();
                responseData = ResponseDecryptor.decrypt(bytes, engine.getAdContext());
            } else {
                responseData = response.getBody().string();
            }


            if (StringUtils.isEmpty(responseData)) {
                return json;
            }
            json = new JSONObject(responseData);
        } catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Subclasses pass 1 when at least one price was accepted and 0 otherwise. Stats are recorded
     * before the fetcher is told, and a null fetcher only skips the hand-off.
     */
    protected void notifyResult(int result) {
        NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), "ProtocolHandler", "request price result : " + result);
        recordResult(result, searchPriceId, priceList);
        if (fetcher != null) {
            fetcher.onPriceResults(priceResults);
        }
    }

    /**
     * Must run before the request is sent, because recordResult measures elapsed time from
     * requestStartTime. requestId must already be set so the start and result stats carry the same
     * id.
     */
    protected void recordRequestStart() {
        requestStartTime = System.currentTimeMillis();
        SessionStats.recordPriceRequest(engine, requestId, timeoutMs, retryCount, adnList, 10008, engine.getBiddingType());
        WaStats.recordPriceRequest(engine, requestId, engine.getBiddingType());
    }

    protected void recordResult(int result, String searchPriceId, JSONArray priceList) {
        SessionStats.recordPriceResult(engine, requestId, result, timeoutMs, retryCount, searchPriceId, priceList, 10008, engine.getBiddingType());
        WaStats.recordPriceResult(engine, requestId, result, searchPriceId, engine.getBiddingType(), System.currentTimeMillis() - requestStartTime, mErrorCode);
    }
}
