/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): the served SDK cannot start here
 * for want of its unserved licence-check library, and it reports to AppsFlyer's servers. This one
 * keeps what it is told (init, TCF collection, start, stop). Once started after an init, it
 * answers the conversion listener on the main looper as for an install with no campaign data.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    private static AppsFlyerLib instance;

    public final List<String> calls = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;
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
        calls.add("init");
        conversionListener = listener;
        conversionAnswered = false;
        return this;
    }

    public void enableTCFDataCollection(boolean enable) {
        calls.add("enableTCFDataCollection " + enable);
    }

    public void start(Context context) {
        calls.add("start");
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
        calls.add("stop " + shouldStop);
    }
}
