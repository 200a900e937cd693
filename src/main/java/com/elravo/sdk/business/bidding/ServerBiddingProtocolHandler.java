/*
 * Sends one JSON price request to the server config's bidding URL and matches the reply against
 * the configured networks. The request carries the slot, session, app key, category and each
 * configured network's id and placement id. A failure, a reply without data, or an empty adn_list
 * reports result 0. For each configured AdnConfig, the first reply entry with the same adn id and
 * placement id and a non-negative price becomes its AdnPrice and is also added to priceList for
 * stats. notifyResult then reports 1 if any network got a price.
 */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.AdnPrice;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.sdk.common.net.request.NetError;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetRequestHelper;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.util.NoahLog;
import com.elravo.sdk.util.NumberParser;
import com.elravo.sdk.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerBiddingProtocolHandler extends BiddingProtocolHandler {

    private static final String TAG = "NoahServerBiddingProtocolHanler";

    public ServerBiddingProtocolHandler(SlotEngine slotEngine, PriceFetcher fetcher, List<AdnConfig> adnList, int timeoutMs, int retryCount) {
        super(slotEngine, fetcher, adnList, timeoutMs, retryCount);
    }

    /**
     * Each call gets a fresh random UUID as requestId. recordRequestStart runs before enqueue, so
     * the start time is taken before any callback can fire.
     */
    @Override
    public void startRequest() {
        String url = engine.getAdContext().getServerConfig().getBiddingUrl();
        NoahLog.logSession("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG, "request price", "adn entry size:" + adnList.size(), "url:" + url);
        requestId = UUID.randomUUID().toString();
        recordRequestStart();
        new NetRequestBuilder()
                .setRequest(buildRequest(url))
                .enqueue(this);
    }

    /**
     * Common request params are copied first, so one sharing a name with a fixed key such as
     * slot_key is overwritten by the later put. A JSONException stops filling, but a request is
     * still built from whatever was added. adn_list is left out when adnList is empty.
     */
    private NetRequest buildRequest(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, String> requestParams = engine.getAdContext().getRequestParams().toMap();
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            ServerConfig serverConfig = engine.getAdContext().getServerConfig();
            jsonObject.put(RequestKeys.SLOT_KEY, engine.getSlotKey());
            jsonObject.put(RequestKeys.AD_TYPE, serverConfig.getAdType(engine.getSlotKey()));
            jsonObject.put(RequestKeys.SESSION_ID, engine.getSessionId());
            jsonObject.put(RequestKeys.APP_KEY, engine.getAdContext().getSdkConfig().getAppKey());
            jsonObject.put(RequestKeys.CATEGORY, serverConfig.getCategory());

            if (!adnList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (AdnConfig adnConfig : adnList) {
                    final JSONObject sub = new JSONObject();
                    sub.put(RequestKeys.ADN_ID, adnConfig.getAdnId());
                    sub.put(RequestKeys.KEY_PLACEMENT_ID, adnConfig.getPlacementId());
                    jsonArray.put(sub);
                }
                jsonObject.put(RequestKeys.ADN_LIST, jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NetRequestHelper.buildJsonRequest(jsonObject, url, null, engine.getAdContext());
    }

    @Override
    public void onRequestFailed(NetRequest request, NetError error) {
        if (error != null) {
            mErrorCode = error.getErrorCode();
        }
        notifyResult(0);
    }

    @Override
    public void onResponse(NetResponse response) {
        JSONObject dataJSON;
        JSONObject json = parseResponse(response);
        // dataJSON is assigned inside the condition and read only when json is non-null.
        if (json == null || (dataJSON = json.optJSONObject(ResponseKeys.DATA)) == null) {
            notifyResult(0);
            return;
        }

        JSONArray adnArray = dataJSON.optJSONArray(ResponseKeys.ADN_LIST);
        if (adnArray == null || adnArray.length() <= 0) {
            notifyResult(0);
            return;
        }
        // Drops any prices left from an earlier response on this handler before matching starts.
        priceResults.clear();
        priceList = new JSONArray();
        searchPriceId = dataJSON.optString(ResponseKeys.SEARCH_PRICE_ID);
        // The outer loop runs over configured networks and the inner one over reply entries. The
        // break after the first accepted match means duplicate reply entries for one network keep
        // only the first usable one.
        for (AdnConfig adnConfig : adnList) {
            for (int i = 0; i < adnArray.length(); i++) {
                JSONObject adnJSON = adnArray.optJSONObject(i);
                if (adnJSON == null) {
                    continue;
                }

                // An entry without adn_id gets -1 and is skipped, as is one with an empty price
                // string.
                int adnId = adnJSON.optInt(ResponseKeys.ADN_ID, -1);
                String placementId = adnJSON.optString(ResponseKeys.PLACEMENT_ID);
                String priceString = adnJSON.optString(ResponseKeys.PRICE);
                String currency = adnJSON.optString(ResponseKeys.CURRENCY);
                if (adnId == -1 || StringUtils.isEmpty(priceString)) {
                    continue;
                }

                if (adnId != adnConfig.getAdnId() || !placementId.equals(adnConfig.getPlacementId())) {
                    continue;
                }

                NoahLog.log("Noah-Perf", TAG, "on price response:",
                        "adnname:" + adnConfig.getAdnName(),
                        "searchPriceid:" + searchPriceId,
                        "price:" + priceString,
                        "currency:" + currency,
                        "sessionId:" + engine.getSessionId());


                // Negative values, including the -1.0 default passed to the parser, are skipped
                // and the next entry is tried. For example, "1.25" gives 1.25 and is accepted.
                double price = NumberParser.parseDouble(priceString, -1.0);
                if (price < 0D) {
                    continue;
                }
                // Keyed by AdnConfig hashCode, the same key NoPriceAdnPriceFetcher uses for its
                // lookups.
                AdnPrice adnPrice = new AdnPrice(price, currency, searchPriceId, "");
                priceResults.put(adnConfig.hashCode(), adnPrice);

                // priceList mirrors accepted prices for the stats calls only. If a JSONException
                // occurs here, the stats entry is lost, but the price stays in priceResults.
                JSONObject priceJSON = new JSONObject();
                try {
                    priceJSON.put("adn_id", adnId);
                    priceJSON.put("price", adnPrice.getPrice());
                    priceJSON.put("currency", adnPrice.getCurrency());
                    priceList.put(priceJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // Reports 1 if at least one configured network received a price, 0 if none matched.
        if (priceResults.size() > 0) {
            notifyResult(1);
        } else {
            notifyResult(0);
        }
    }


    /**
     * Field names used in the outgoing request body.
     */
    private static class RequestKeys {
        public static final String SLOT_KEY = "slot_key";
        public static final String AD_TYPE = "ad_type";
        public static final String SESSION_ID = "session_id";
        public static final String APP_KEY = "app_key";
        public static final String CATEGORY = "category";
        public static final String ADN_LIST = "adn_list";
        public static final String ADN_ID = "adn_id";
        public static final String KEY_PLACEMENT_ID = "placement_id";
    }

    /**
     * Field names read from the reply. adn_list and adn_id match the request's names.
     */
    private static class ResponseKeys {
        public static final String DATA = "data";
        public static final String ADN_LIST = "adn_list";
        public static final String SEARCH_PRICE_ID = "search_price_id";
        public static final String ADN_ID = "adn_id";
        public static final String PLACEMENT_ID = "placement_id";
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
    }
}
