/*
 * Stand-in for the AppLovin SDK's description of a served ad (com.applovin:applovin-sdk): the ad
 * unit it fills and the network that served it.
 */
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;
    private final String networkName;

    public MaxAd(String adUnitId, String networkName) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }
}
