/*
 * Obtains ADN bid prices from a bidding server in one HTTP round trip. startRequest assigns a new
 * request id, records the start and enqueues a JSON POST built from slot, device and ADN data,
 * with this object receiving the network callbacks. onResponse matches each configured ADN against
 * the returned adn_info entries. It stores one AdnPrice per matched config in the inherited
 * priceResults, plus a summary entry in priceList. Every outcome ends in notifyResult: 1 when at
 * least one price was stored, and 0 for a network failure, an unusable body, a no-bid code or no
 * match.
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
import com.elravo.sdk.common.net.util.UserAgentUtils;
import com.elravo.sdk.util.LocationProvider;
import com.elravo.sdk.util.NoahLog;
import com.elravo.sdk.util.NumberParser;
import com.elravo.sdk.util.StringUtils;
import com.elravo.sdk.util.TimeZoneUtils;
import com.elravo.sdk.util.TokenUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端竞价协议处理器，竞价报文从服务器获取
 */
public class BiddingServerProtocolHandler extends BiddingProtocolHandler {

    private static final String TAG = "BiddingServerProtocolHandler";

    /**
     * JSON field names for the request body; the page and placement keys are used inside nested
     * objects.
     */
    private interface BidRequestKeys {

        String KEY_PLACEMENT_ID = "placement_id";

        String KEY_PAGE_INFO = "page_info";

        String KEY_PAGE_URL = "page_url";

        String KEY_PAGE_TITLE = "page_title";

        String KEY_PAGE_REFER = "page_refer";

        String KEY_META_KW = "meta_kw";

        String KEY_COMMON_PARAM = "common_param";

        /**
         * 请求的广告位 key
         */
        String KEY_SLOT_KEY = "slot_key";

        /**
         * 请求的广告位 类型
         */
        String KEY_AD_TYPE = "ad_type";

        /**
         * 会话 Id
         */
        String KEY_SESSION_ID = "session_id";

        /**
         * 竞价的 Adn 集合
         */
        String KEY_ADN_INFO = "adn_info";

        /**
         * 请求时间戳
         */
        String KEY_TIMESTAMP = "timestamp";

        String KEY_FB_BID = "fb_bid";

        String KEY_BID_TOKEN = "bid_token";

        /**
         * 请求 UA
         */
        String KEY_UA = "ua";

        /**
         * 时区
         */
        String KEY_TIMEZONE = "timezone";

        /**
         * 宿主包的版本信息
         */
        String KEY_PKG_SVER = "pkg_sver";

        /**
         * 纬度
         */
        String KEY_LATITUDE = "latitude";

        /**
         * 经度
         */
        String KEY_LONGITUDE = "longitude";

        /**
         * 渠道 Id
         */
        String KEY_CHANNEL_ID = "channel_id";

        /**
         * id
         */
        String KEY_ID = "id";
    }

    /**
     * JSON field names read from the server response, both at the top level and within each
     * adn_info entry.
     */
    private interface BidResponseKeys {

        String KEY_PLACEMENT_ID = "placement_id";

        /**
         * 广告竞价后的价格
         */
        String KEY_PRICE = "price";

        /**
         * 竞价查询的 ID
         */
        String KEY_BID_ID = "bid_id";

        /**
         * id
         */
        String KEY_ID = "id";

        String KEY_CODE = "code";

        String KEY_FURL = "furl";

        String KEY_NURL = "nurl";

        /**
         * 竞价失败原因
         */
        String KEY_REASON = "reason";

        String KEY_PAYLOAD = "payload";

        /**
         * 价格来源
         */
        String KEY_PRICE_SOURCE = "price_source";

        String KEY_ADN_INFO = "adn_info";
    }


    /**
     * All arguments go to the parent handler; this class adds only request building and response
     * parsing.
     */
    BiddingServerProtocolHandler(SlotEngine engine, PriceFetcher fetcher, List<AdnConfig> adnList, int timeoutMs, int retryCount) {
        super(engine, fetcher, adnList, timeoutMs, retryCount);
    }

    @Override
    public void startRequest() {
        String url = engine.getAdContext().getServerConfig().getRequestUrl();

        NoahLog.log("Noah-Core", engine.getSessionId(), engine.getSlotKey(), TAG
                , "request price"
                , "adn entry size:" + adnList.size()
                , "url:" + url
        );
        // A fresh id on every call, so a repeated startRequest never reuses the previous id.
        requestId = UUID.randomUUID().toString();
        recordRequestStart();
        // The outcome arrives through onRequestFailed or onResponse on this object.
        new NetRequestBuilder().setRequest(buildRequest(url)).enqueue(this);
    }

    private NetRequest buildRequest(String url) {
        JSONObject postJson = new JSONObject();
        try {
            JSONObject commonParamObj = new JSONObject();
            // Copies every common request parameter as a string value into a nested common_param
            // object.
            for (Map.Entry<String, String> entry : engine.getAdContext().getRequestParams().getCommonParams().entrySet()) {
                commonParamObj.put(entry.getKey(), entry.getValue());
            }
            postJson.put(BidRequestKeys.KEY_COMMON_PARAM, commonParamObj);

            ServerConfig serverConfig = engine.getAdContext().getServerConfig();

            postJson.put(BidRequestKeys.KEY_SLOT_KEY, engine.getSlotKey());
            postJson.put(BidRequestKeys.KEY_AD_TYPE, serverConfig.getAdType(engine.getSlotKey()));
            postJson.put(BidRequestKeys.KEY_SESSION_ID, engine.getSessionId());
            postJson.put(BidRequestKeys.KEY_TIMESTAMP, System.currentTimeMillis());
            postJson.put(BidRequestKeys.KEY_TIMEZONE, TimeZoneUtils.getTimeZoneId());
            // Several fields are sent with fixed values: an empty channel id, an empty package
            // version and an fb_bid of -1.
            postJson.put(BidRequestKeys.KEY_CHANNEL_ID, "");
            postJson.put(BidRequestKeys.KEY_LATITUDE, LocationProvider.getInstance().getLatitude());
            postJson.put(BidRequestKeys.KEY_LONGITUDE, LocationProvider.getInstance().getLongitude());
            postJson.put(BidRequestKeys.KEY_UA, UserAgentUtils.getUserAgent());
            postJson.put(BidRequestKeys.KEY_BID_TOKEN, TokenUtils.getBidToken());
            postJson.put(BidRequestKeys.KEY_FB_BID, -1);
            postJson.put(BidRequestKeys.KEY_PKG_SVER, "");

            // page_info is always present, with all four of its fields empty.
            JSONObject pageInfo = new JSONObject();
            pageInfo.put(BidRequestKeys.KEY_PAGE_URL, "");
            pageInfo.put(BidRequestKeys.KEY_PAGE_TITLE, "");
            pageInfo.put(BidRequestKeys.KEY_PAGE_REFER, "");
            pageInfo.put(BidRequestKeys.KEY_META_KW, "");
            postJson.put(BidRequestKeys.KEY_PAGE_INFO, pageInfo);

            // adn_info is left out when there are no ADNs. Otherwise each entry carries only the
            // ADN id and placement id, which the response is later matched against.
            if (!adnList.isEmpty()) {
                JSONArray adnArray = new JSONArray();
                for (AdnConfig adnConfig : adnList) {
                    JSONObject adnJson = new JSONObject();
                    adnJson.put(BidRequestKeys.KEY_ID, adnConfig.getAdnId());
                    adnJson.put(BidRequestKeys.KEY_PLACEMENT_ID, adnConfig.getPlacementId());
                    adnArray.put(adnJson);
                }
                postJson.put(BidRequestKeys.KEY_ADN_INFO, adnArray);
            }

        } catch (JSONException e) {
            // A JSON error is only printed; the request is still built from whatever fields were
            // put before the failure.
            e.printStackTrace();
        }
        return NetRequestHelper.buildJsonRequest(postJson, url, null, engine.getAdContext());
    }

    @Override
    public void onRequestFailed(NetRequest request, NetError error) {
        // The error code is kept only when the network layer supplies one; the result is 0 either
        // way.
        if (error != null) {
            mErrorCode = error.getErrorCode();
        }
        notifyResult(0);
    }

    @Override
    public void onResponse(NetResponse response) {
        // 结果处理
        JSONObject jsonObject = parseResponse(response);

        // A body that parseResponse cannot turn into JSON counts as no price.
        if (jsonObject == null) {
            notifyResult(0);
            return;
        }

        // A missing code reads as 0, so it is treated like an explicit no-bid.
        int code = jsonObject.optInt(BidResponseKeys.KEY_CODE, 0);

        // Codes 0 and 3 both end the round with result 0; any other code goes on to the adn_info
        // check.
        if (code == 3 || code == 0) {
            notifyResult(0);
            return;
        }

        JSONArray adnInfoArray = jsonObject.optJSONArray(BidResponseKeys.KEY_ADN_INFO);
        if (adnInfoArray == null || adnInfoArray.length() <= 0) {
            notifyResult(0);
            return;
        }
        // Results from any earlier response are cleared first, so priceResults reflects only this
        // one.
        priceResults.clear();
        priceList = new JSONArray();
        // The bid id is shared by every AdnPrice built from this response.
        searchPriceId = jsonObject.optString(BidResponseKeys.KEY_BID_ID);
        // The outer loop runs over configured ADNs and the inner one over returned entries. Each
        // config takes the first entry with code 1, a non-empty price and the same ADN id and
        // placement id, then stops searching; entries that are not objects are skipped.
        for (AdnConfig adnConfig : adnList) {
            for (int i = 0; i < adnInfoArray.length(); i++) {
                JSONObject adnInfoObject = adnInfoArray.optJSONObject(i);
                if (adnInfoObject == null) {
                    continue;
                }

                int adnId = adnInfoObject.optInt(BidResponseKeys.KEY_ID, -1);

                int priceCode = adnInfoObject.optInt(BidResponseKeys.KEY_CODE, 0);

                // optString returns an empty string rather than null for a missing key, so the
                // equals check below never meets null.
                String placementId = adnInfoObject.optString(BidResponseKeys.KEY_PLACEMENT_ID);

                String priceStr = adnInfoObject.optString(BidResponseKeys.KEY_PRICE);

                if (priceCode == 1
                        && adnId != -1
                        && !StringUtils.isEmpty(priceStr)
                        && adnId == adnConfig.getAdnId()
                        && placementId.equals(adnConfig.getPlacementId())) {
                    NoahLog.perf("Noah-Perf", TAG
                            , "on price response:"
                            , "adnname:" + adnConfig.getAdnName()
                            , "searchPriceid:" + searchPriceId
                            , "price:" + priceStr
                            , "currency:RMB"
                            , "sessionId:" + engine.getSessionId()
                    );

                    // An unparseable price becomes -1 and is skipped like any negative price, and
                    // the search goes on with later entries for the same config. Example: an entry
                    // with id 5, placement p and price "1.5" matches a config with id 5 and
                    // placement p and stores 1.5.
                    double price = NumberParser.parseDouble(priceStr, -1.0);
                    if (price < 0) {
                        continue;
                    }

                    // Currency is always RMB; no currency field is read from the response.
                    String currency = "RMB";

                    AdnPrice adnPrice = new AdnPrice(price, currency, searchPriceId,
                            "");

                    // Optional response fields default to empty strings when absent, and
                    // price_source defaults to -1.
                    adnPrice.setFurl(adnInfoObject.optString(BidResponseKeys.KEY_FURL, ""));
                    adnPrice.setNurl(adnInfoObject.optString(BidResponseKeys.KEY_NURL, ""));
                    adnPrice.setReason(adnInfoObject.optString(BidResponseKeys.KEY_REASON, ""));
                    adnPrice.setPayload(adnInfoObject.optString(BidResponseKeys.KEY_PAYLOAD, ""));
                    adnPrice.setPriceSource(adnInfoObject.optInt(BidResponseKeys.KEY_PRICE_SOURCE, -1));

                    adnPrice.setCode(priceCode);

                    // Keyed by the config's hashCode, so each config maps to at most one price.
                    priceResults.put(adnConfig.hashCode(), adnPrice);

                    // A compact record of id, price and currency for each matched ADN is appended
                    // to priceList.
                    JSONObject item = new JSONObject();
                    try {
                        item.put("adn_id", adnId);
                        item.put("price", adnPrice.getPrice());
                        item.put("currency", currency);
                        priceList.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // 1 means at least one config got a price, however many others did not.
        if (priceResults.size() >0) {
            notifyResult(1);
        } else {
            notifyResult(0);
        }
    }
}
