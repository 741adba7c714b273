/*
 * Stand-in for the AppLovin SDK's settings (com.applovin:applovin-sdk): it keeps whether ads are
 * muted; with no ads network behind it, logging and test devices change nothing.
 */
package com.applovin.sdk;

import java.util.List;

public final class AppLovinSdkSettings {
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
    }
}
