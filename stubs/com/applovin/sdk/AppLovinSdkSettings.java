/*
 * Stand-in for the AppLovin SDK's settings (com.applovin:applovin-sdk): it keeps what it is set.
 */
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public final class AppLovinSdkSettings {
    private boolean muted;
    private boolean verboseLogging;
    private List<String> testDeviceAdvertisingIds = new ArrayList<>();

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public List<String> getTestDeviceAdvertisingIds() {
        return testDeviceAdvertisingIds;
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }
}
