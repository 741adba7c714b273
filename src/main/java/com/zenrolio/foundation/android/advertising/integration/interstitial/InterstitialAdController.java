/*
 * Runs one interstitial ad unit: attach creates the unit from its config and loads it, show shows
 * a loaded ad once. The ready listener hears each load and each change of readiness. A new ad is
 * loaded after each show, when the loaded ad expires, and after a failed load (waiting longer
 * after each failure in a row). While paused (the app in the background) such a load waits for
 * resume.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;

import adunit.BaseAdController;
import config.SizeInterceptor;
import logging.AppLogger;

public class InterstitialAdController extends BaseAdController implements IAdExecutionContext {
   /**
    * Retry delay after a failed load. It starts here, doubles after each failure in a row and is
    * capped at MAX_RETRY_MS, so the waits run 2, 4, 8, 16, 32 and 64 s, then 120 s (128 s capped)
    * onward.
    */
   private static final long FIRST_RETRY_MS = 2000L;
   private static final long MAX_RETRY_MS = 120000L;
   private final InterstitialAdConfig config;
   private final AppLogger logger;
   private final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * One Runnable instance, so removeCallbacks cancels every posted expiry or retry reload.
    */
   private final Runnable reload = this::reload;
   private InterstitialAdUnit adUnit;
   private OnAdShowListener showListener;
   private long retryMs = FIRST_RETRY_MS;
   private boolean paused;
   /**
    * Set when reload ran while paused; resume then runs the reload that was put off.
    */
   private boolean reloadDue;

   public InterstitialAdController(InterstitialAdConfig config, SizeInterceptor sizeInterceptor, boolean isDebug, AppLogger logger) {
      this.config = config;
      this.logger = logger;
   }

   /** Creates and loads the unit the first time; later calls keep it. */
   public void attach(Activity activity) {
      if (this.adUnit == null) {
         this.adUnit = this.config.createAdUnit(activity, this);
         this.adUnit.setAdUnitListener(new UnitListener());
         this.adUnit.loadAd();
      }
   }

   public boolean isReady() {
      // An ad that loaded but has passed its expiry counts as not ready.
      return this.adUnit != null && this.adUnit.isAdLoaded() && !this.adUnit.isExpired();
   }

   public void show(OnAdShowListener listener) {
      if (!this.isReady()) {
         // Failing here starts no reload and leaves any earlier show listener in place.
         listener.onError("The interstitial ad is not ready", AdInfo.EmptyInfo);
      } else {
         // Kept until dismiss or an error clears it; onDisplay reads it.
         this.showListener = listener;
         this.adUnit.showAd();
      }
   }

   public void pause() {
      this.paused = true;
   }

   public void resume() {
      this.paused = false;
      if (this.reloadDue) {
         this.reload();
      }
   }

   public void destroy() {
      // Drops any pending expiry or retry reload, so none runs after the unit is gone.
      this.handler.removeCallbacks(this.reload);
      this.reloadDue = false;
      if (this.adUnit != null) {
         this.adUnit.destroyAd();
         this.adUnit = null;
         // Listeners hear false only when a unit actually existed.
         this.notifyReady(false);
      }
   }

   private void reload() {
      // Cancelling first keeps a direct call and an already posted one from loading twice.
      this.handler.removeCallbacks(this.reload);
      // True only when paused, so resume knows to run it; a reload that goes ahead clears the
      // flag.
      this.reloadDue = this.paused;
      if (!this.paused && this.adUnit != null) {
         this.notifyReady(false);
         this.adUnit.loadAd();
      }
   }

   private void notifyReady(boolean ready) {
      if (this.getAdReadyListener() != null) {
         this.getAdReadyListener().onAdReady(ready);
      }
   }

   private class UnitListener implements AdUnitListener<ContentAdUnit> {
      public void onLoad(ContentAdUnit unit) {
         logger.info("Interstitial loaded: " + config.getAdUnitId());
         retryMs = FIRST_RETRY_MS;
         // Schedules the reload at expiry: a getExpireSeconds of 3600 gives a delay of 3,600,000
         // ms.
         handler.postDelayed(reload, config.getExpireSeconds() * 1000L);
         if (getAdReadyListener() != null) {
            getAdReadyListener().onAdLoaded();
         }
         notifyReady(true);
      }

      public void onError(ContentAdUnit unit, AdError adError) {
         String message = adError == null ? null : adError.getMessage();
         OnAdShowListener listener = showListener;
         showListener = null;
         // A pending show listener means the error came while showing. The listener gets the
         // error, and a new ad loads at once without the backoff.
         if (listener != null) {
            listener.onError(message, unit.getAdInfo());
            reload();
         } else {
            logger.info("Interstitial failed to load: " + message);
            // A load failure with no show pending retries after the current delay, then doubles
            // that delay for next time.
            handler.postDelayed(reload, retryMs);
            retryMs = Math.min(retryMs * 2L, MAX_RETRY_MS);
         }
      }

      public void onDisplay(ContentAdUnit unit) {
         // Once the ad is displayed, the expiry reload is cancelled; the reload after dismiss
         // replaces it.
         handler.removeCallbacks(reload);
         notifyReady(false);
         if (showListener != null) {
            showListener.onDisplay(unit.getAdInfo());
         }
      }

      public void onDismiss(ContentAdUnit unit) {
         OnAdShowListener listener = showListener;
         showListener = null;
         if (listener != null) {
            listener.onDismiss(unit.getAdInfo());
         }
         // Loads the next ad after every dismiss, with or without a listener.
         reload();
      }

      public void onUserEarnedReward(ContentAdUnit unit) {
      }
   }
}
