/*
 * Told when an interstitial of BaseInterstitialAds loads and when one becomes ready to show or
 * stops being ready (after its frequency cap). Unless a listener tells the units apart through
 * onAdReadyChanged, it hears each change as onAdReady.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import com.zenrolio.foundation.advertising.provider.content.AdReadyListener;

public interface InterstitialAdsReadyListener extends AdReadyListener {
   default void onAdReadyChanged(InterstitialAdConfig config, boolean ready) {
      this.onAdReady(ready);
   }
}
