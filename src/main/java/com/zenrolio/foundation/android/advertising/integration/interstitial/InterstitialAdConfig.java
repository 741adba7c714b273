/*
 * Holds the fixed settings of one interstitial ad unit: its ID, which is passed to
 * AdUnitConfiguration, whether it is a poststitial, and its frequency cap and expiry in seconds.
 * Subclasses supply createAdUnit to build the actual unit.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;

import adunit.AdUnitConfiguration;

public abstract class InterstitialAdConfig extends AdUnitConfiguration {
   public static final int DEFAULT_FREQ_CAP_SECONDS = 60;
   public static final int DEFAULT_EXPIRE_SECONDS = 3000;
   private final int expireSeconds;
   /**
    * Minimum seconds between displays of this unit; BaseInterstitialAds subtracts the seconds
    * passed since the last display from it.
    */
   private final int frequencyCapSeconds;
   /**
    * When true, BaseInterstitialAds neither notifies nor shows its display policy around this
    * unit's display.
    */
   private final boolean isPoststitial;

   public InterstitialAdConfig(@NonNull String interstitialAdUnitId, boolean isPoststitial, int frequencyCapSeconds, int expireSeconds) {
      super(interstitialAdUnitId);
      this.isPoststitial = isPoststitial;
      this.frequencyCapSeconds = frequencyCapSeconds;
      this.expireSeconds = expireSeconds;
   }

   public abstract InterstitialAdUnit createAdUnit(Activity activity, IAdExecutionContext executionContext);

   public int getExpireSeconds() {
      return this.expireSeconds;
   }

   public int getFrequencyCapSeconds() {
      return this.frequencyCapSeconds;
   }

   public boolean isPoststitial() {
      return this.isPoststitial;
   }
}
