/*
 * Stand-in for what the AppLovin SDK's full-screen ads (com.applovin:applovin-sdk) have in common;
 * no ad server is reached. A load always fills; a show of a filled ad reports it displayed and
 * then hidden, as if the user closed it at once. Every answer is posted to the main looper.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId, "AppLovin"));
            }
        });
    }

    public void showAd() {
        handler.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, "AppLovin");
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onAdDisplayFailed(ad, new MaxError(-24, "No ad is ready to display"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    /** Runs between displayed and hidden. */
    void onShown(MaxAd ad) {
    }
}
