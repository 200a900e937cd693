/*
 * Holds one adn's price from a price request. The price, currency, search price id and extra are
 * fixed at construction. The URLs, reason, payload, price source and code are set afterwards
 * through setters.
 */
package com.elravo.sdk.business.adn;

/**
 * The price the server gives one adn in a price request.
 */
public class AdnPrice {
    private final double price;
    private final String currency;
    private final String searchPriceId;
    private final String extra;
    private String furl;
    private String nurl;
    private String reason;
    private String payload;
    private int priceSource;
    private int code;

    public AdnPrice(double price, String currency, String searchPriceId, String extra) {
        this.price = price;
        this.currency = currency;
        this.searchPriceId = searchPriceId;
        this.extra = extra;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    /** A price of 0 does not bid. */
    public boolean isValid() {
        // The test is strictly above zero: 12.5 and 3.0 are valid, while 0.0, any negative price
        // and NaN are not.
        return price > 0D;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPriceSource(int priceSource) {
        this.priceSource = priceSource;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
