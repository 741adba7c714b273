/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), which is not served here and needs
 * AppLovin's servers: one SDK object per process whose initialisation succeeds at once. Its
 * mediation debugger only records that it was asked for.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private int mediationDebuggerRequests;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public void showMediationDebugger() {
        mediationDebuggerRequests++;
    }

    public int getMediationDebuggerRequests() {
        return mediationDebuggerRequests;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
