/*
 * What BaseInterstitialAds may show of its own after an interstitial is dismissed, and where it
 * learns that one was displayed. DEFAULT shows nothing.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;

public interface InterstitialDisplayPolicy {
   InterstitialDisplayPolicy DEFAULT = new InterstitialDisplayPolicy() {
   };

   default boolean canShow() {
      return false;
   }

   default void show(Activity activity, String location) {
   }

   default void onInterstitialDisplayed() {
   }
}
