/*
 * Holds one SSP bid price read from JSON through fastjson, with each public field bound to a
 * one-letter key. It serves as an SspBidResult by exposing the bid price and the price through its
 * getters. Instances compare by value across all five fields.
 */
package com.elravo.sdk.business.bidding;

import com.elravo.external.fastjson.annotation.JSONField;
import com.elravo.sdk.business.fetchad.ssp.SspBidResult;

import java.util.Objects;

public class SspBidPrice implements SspBidResult {
    @JSONField(name = "a")
    public String placementId;
    @JSONField(name = "s")
    public int source;
    @JSONField(name = "i")
    public String adnId;
    @JSONField(name = "p")
    public double bidPrice;

    @JSONField(name = "b")
    public long price;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SspBidPrice that = (SspBidPrice) o;
        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        return Double.compare(that.bidPrice, bidPrice) == 0 &&
                price == that.price &&
                source == that.source &&
                Objects.equals(adnId, that.adnId) &&
                Objects.equals(placementId, that.placementId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adnId, bidPrice, price, source, placementId);
    }

    @JSONField(serialize = false)
    @Override
    public double getBidPrice() {
        return bidPrice;
    }

    @JSONField(serialize = false)
    @Override
    public double getPrice() {
        // The long price is widened to double; getPrice and getBidPrice read different fields.
        return price;
    }
}
