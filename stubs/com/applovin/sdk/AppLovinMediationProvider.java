/*
 * Stand-in for the AppLovin SDK's mediation provider names (com.applovin:applovin-sdk).
 */
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
