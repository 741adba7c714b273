/*
 * Stand-in for the AppLovin SDK's banner view (com.applovin:applovin-sdk); no ad server is
 * reached. A load always fills: the view then shows a plain placeholder, a solid light grey area.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void loadAd() {
        handler.post(() -> {
            if (!destroyed) {
                setBackgroundColor(Color.LTGRAY);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
