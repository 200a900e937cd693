package com.elravo.sdk.business.config.server;

/**
 * One ad network (adn) placement that takes part in bidding.
 */
public class AdnConfig {
    private final int adnId;
    private final String adnName;
    private final String placementId;
    private final int requestCap;

    /**
     * @param requestCap how many times the adn may be asked for; 0 or less for no cap
     */
    public AdnConfig(int adnId, String adnName, String placementId, int requestCap) {
        this.adnId = adnId;
        this.adnName = adnName;
        this.placementId = placementId;
        this.requestCap = requestCap;
    }

    public int getAdnId() {
        return adnId;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getRequestCap() {
        return requestCap;
    }

    @Override
    public String toString() {
        return adnName + "(" + adnId + ":" + placementId + ")";
    }
}
