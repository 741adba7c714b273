/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): the served SDK cannot start here
 * for want of its unserved licence-check library, and it reports to AppsFlyer's servers. This one
 * keeps what it is told (init, TCF collection, start, stop). Once started for the first time, it
 * answers the conversion listener on the main looper as for an install with no campaign data.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean tcfDataCollection;
    private boolean started;
    private boolean stopped;
    private boolean conversionAnswered;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void enableTCFDataCollection(boolean enable) {
        tcfDataCollection = enable;
    }

    public void start(Context context) {
        started = true;
        stopped = false;
        if (conversionListener != null && !conversionAnswered) {
            conversionAnswered = true;
            AppsFlyerConversionListener listener = conversionListener;
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", true);
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
        }
    }

    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public String getDevKey() {
        return devKey;
    }

    public boolean isTcfDataCollectionEnabled() {
        return tcfDataCollection;
    }

    public boolean isStarted() {
        return started && !stopped;
    }
}
