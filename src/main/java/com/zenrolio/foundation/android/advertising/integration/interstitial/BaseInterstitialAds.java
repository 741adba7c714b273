/*
 * Manages a fixed set of interstitial ad units, keyed by ad unit ID, and decides whether each may
 * be shown. The constructor builds one controller per config and routes its readiness reports
 * through a per-unit frequency cap, while start restores each unit's last display time from
 * settings and attaches it to an activity. show runs the checks in showAdUnit and, on display,
 * records the time both in memory and in settings so start can restore it later. While an ad is
 * showing, activity callbacks finish any leftover ad activity, and that flag is read on dismissal,
 * before the state is reset, to decide whether the display policy may show its own content.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.AdReadyListener;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.debug.DebugMenu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import adactivities.AdActivities;
import adevents.InterstitialEvents;
import adunit.BaseAdController;
import analytics.AnalyticsLogger;
import billing.PurchaseClient;
import blacklist.DeviceBlacklist;
import config.ApplicationSettings;
import config.SizeInterceptor;
import lifecycle.ActivityLifecycleCallbacksAdapter;
import logging.AppLogger;
import logging.AppLoggerFactory;

public abstract class BaseInterstitialAds {
   private static final AppLogger log = AppLoggerFactory.getLogger("BaseInterstitialAds");
   /**
    * Receives readiness changes and load events; while it is null those notifications are dropped.
    */
   protected InterstitialAdsReadyListener listener;
   /**
    * Set when the pause callback finishes an ad activity during a show, and cleared by
    * unregisterLifecycleCallbacks.
    */
   private boolean closingActivity;
   /**
    * Maps ad unit ID to InterstitialAdController and is filled once in the constructor; a later
    * config with the same ID replaces the earlier controller.
    */
   private final Map adUnits;
   /**
    * Maps ad unit ID to the SystemClock.elapsedRealtime value, in milliseconds, at which that unit
    * last displayed; a missing entry means no cap applies.
    */
   private final Map lastShownTimes;
   private final Handler handler;
   private final ApplicationSettings storage;
   private final InterstitialDisplayPolicy displayPolicy;
   private boolean stopped;
   /**
    * Registered only for the span of a show, from registerLifecycleCallbacks until resetState.
    */
   private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

   static {
      DebugMenu.addKeyedActionItem(DebugMenu.adsCategory, "Disable frequency cap for Interstitial", "DEBUG_MENU_DISABLE_FREQ_CAP_INTER");
   }

   protected BaseInterstitialAds(InterstitialAdConfig... adUnits) {
      this(false, log, InterstitialDisplayPolicy.DEFAULT, adUnits);
   }

   protected BaseInterstitialAds(boolean isDebug, AppLogger logger, InterstitialDisplayPolicy displayPolicy, InterstitialAdConfig... adUnits) {
      this.lastShownTimes = new HashMap();
      this.storage = new ApplicationSettings();
      this.closingActivity = false;
      this.handler = new Handler();
      this.lifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
         // Compares the paused activity's class name with each ad activity prefix. On the first
         // match it finishes the activity, unless it is already finishing, and stops looking; an
         // activity that matches no prefix is left alone.
         public void onActivityPaused(Activity activity) {
            String className = activity.getClass().getName();
            BaseInterstitialAds.getInterstitialListener(BaseInterstitialAds.this);
            Iterator iterator = AdActivities.getActivityPrefixes().iterator();

            while(true) {
               String prefix;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  prefix = (String)iterator.next();
               } while(!className.startsWith(prefix));

               // Close an ad activity left open so it does not stay behind the app
               if (!activity.isFinishing()) {
                  BaseInterstitialAds.getLogger().info("Manually closing activity " + className);
                  BaseInterstitialAds.setClosingActivity(BaseInterstitialAds.this, true);
                  activity.finish();
               }
               break;
            }

         }
      };
      // At least one config is required, otherwise construction fails at once.
      if (adUnits.length == 0) {
         throw new RuntimeException("No interstitial configurations were provided!");
      } else {
         this.displayPolicy = displayPolicy;
         this.adUnits = new HashMap();
         // A single SizeInterceptor is shared by every controller built in this loop.
         SizeInterceptor sizeInterceptor = new SizeInterceptor();
         for(InterstitialAdConfig config : adUnits) {
            BaseAdController adUnit = new InterstitialAdController(config, sizeInterceptor, isDebug, logger);
            adUnit.setAdReadyListener(new AdReadyListener() {
               // Example: with a cap of 60 seconds and a last display 45 seconds ago,
               // timeRemaining is 15, so readiness is reported false now and true 15000 ms later.
               // With no recorded display timeRemaining is 0, and readiness is reported true at
               // once.
               public void onAdReady(boolean ready) {
                  // A new report replaces one still waiting for the cap to pass.
                  BaseInterstitialAds.getHandler(BaseInterstitialAds.this).removeCallbacksAndMessages(config);
                  if (ready) {
                     long timeRemaining = BaseInterstitialAds.getRemainingCapSeconds(BaseInterstitialAds.this, config);
                     if (timeRemaining > 0L) {
                        // Report the ad as ready only once the frequency cap has passed
                        HandlerCompat.postDelayed(BaseInterstitialAds.getHandler(BaseInterstitialAds.this), () -> {
                           markReady(config);
                        }, config, timeRemaining * 1000L);
                        BaseInterstitialAds.setAdReady(BaseInterstitialAds.this, config, false);
                     } else {
                        BaseInterstitialAds.setAdReady(BaseInterstitialAds.this, config, true);
                     }
                  } else {
                     BaseInterstitialAds.setAdReady(BaseInterstitialAds.this, config, false);
                  }

               }

               public void onAdLoaded() {
                  AdReadyListener readyListener = BaseInterstitialAds.this.listener;
                  if (readyListener != null) {
                     readyListener.onAdLoaded();
                  }

               }

               private void markReady(InterstitialAdConfig config) {
                  BaseInterstitialAds.setAdReady(BaseInterstitialAds.this, config, true);
               }
            });
            this.adUnits.put(config.getAdUnitId(), adUnit);
         }

         // Resumes every unit from onStart and pauses every unit from onStop, each skipped while
         // this instance is stopped.
         ApplicationDelegateBase.getInstance().getApplicationLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
               if (!BaseInterstitialAds.isStopped(BaseInterstitialAds.this)) {
                  BaseInterstitialAds.resumeAllAds(BaseInterstitialAds.this);
               }

            }

            @Override
            public void onStop(LifecycleOwner owner) {
               if (!BaseInterstitialAds.isStopped(BaseInterstitialAds.this)) {
                  BaseInterstitialAds.pauseAllAds(BaseInterstitialAds.this);
               }

            }
         });
      }
   }

   static BaseInterstitialAds.InterstitialListener getInterstitialListener(BaseInterstitialAds ads) {
      return null;
   }

   /**
    * Static accessors through which the anonymous listeners reach this instance's private state.
    */
   static Map getLastShownTimes(BaseInterstitialAds ads) {
      return ads.lastShownTimes;
   }

   static Handler getHandler(BaseInterstitialAds ads) {
      return ads.handler;
   }

   static boolean isClosingActivity(BaseInterstitialAds ads) {
      return ads.closingActivity;
   }

   static InterstitialDisplayPolicy getDisplayPolicy(BaseInterstitialAds ads) {
      return ads.displayPolicy;
   }

   static ApplicationSettings getStorage(BaseInterstitialAds ads) {
      return ads.storage;
   }

   static boolean isStopped(BaseInterstitialAds ads) {
      return ads.stopped;
   }

   static void setClosingActivity(BaseInterstitialAds ads, boolean value) {
      ads.closingActivity = value;
   }

   /**
    * Clears closingActivity and unregisters the activity callbacks; it runs after each dismissal
    * or show error.
    */
   static void resetState(BaseInterstitialAds ads) {
      ads.unregisterLifecycleCallbacks();
   }

   static long getRemainingCapSeconds(BaseInterstitialAds ads, InterstitialAdConfig config) {
      return ads.computeRemainingCap(config);
   }

   static void setAdReady(BaseInterstitialAds ads, InterstitialAdConfig config, boolean ready) {
      ads.notifyAdReady(config, ready);
   }

   static void pauseAllAds(BaseInterstitialAds ads) {
      ads.pauseAllUnits();
   }

   static void resumeAllAds(BaseInterstitialAds ads) {
      ads.resumeAllUnits();
   }

   static AppLogger getLogger() {
      return log;
   }

   private void unregisterLifecycleCallbacks() {
      this.closingActivity = false;
      ApplicationDelegateBase.getInstance().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
   }

   /**
    * Unregisters first, so repeated shows never leave the same callbacks object registered twice.
    */
   private void registerLifecycleCallbacks() {
      this.unregisterLifecycleCallbacks();
      ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
   }

   /**
    * Returns the whole seconds left of the unit's cap, or 0 when the unit has never displayed.
    * Example: with a cap of 60, a last display at 100000 ms and the clock now at 130500 ms,
    * 30500/1000 gives 30 seconds passed and 30 remaining. Once the cap has passed the result goes
    * negative, which callers treat like 0.
    */
   private long computeRemainingCap(InterstitialAdConfig config) {
      Long lastShown = (Long)this.lastShownTimes.get(config.getAdUnitId());
      if (lastShown == null) {
         return 0L;
      } else {
         long now = SystemClock.elapsedRealtime();
         // elapsedRealtime restarts from zero at boot, so a timestamp restored from settings can
         // exceed the current clock; in that case the cap is ignored.
         if (now < lastShown) {
            log.info("Detected system time reset or incorrect interstitial/poststitial display ad timestamp.");
            return 0L;
         } else {
            long timePassed = (now - lastShown) / 1000L;
            return config.getFrequencyCapSeconds() - timePassed;
         }
      }
   }

   private void attachToActivity(Activity activity, InterstitialAdController adUnit) {
      adUnit.attach(activity);
   }

   private void notifyAdReady(InterstitialAdConfig config, boolean ready) {
      if (this.listener != null) {
         this.listener.onAdReadyChanged(config, ready);
      }

   }

   private void pauseAllUnits() {
      Iterator iterator = this.adUnits.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry interstitial = (Map.Entry)iterator.next();
         ((InterstitialAdController)interstitial.getValue()).pause();
      }

   }

   /**
    * Throws for an ID that was not passed to the constructor, so show, start and isAdReady fail
    * on an unknown config.
    */
   private InterstitialAdController getAdUnit(InterstitialAdConfig config) {
      InterstitialAdController adUnit = (InterstitialAdController)this.adUnits.get(config.getAdUnitId());
      if (adUnit == null) {
         throw new RuntimeException("Unknown Ad unit ID!");
      } else {
         return adUnit;
      }
   }

   /**
    * A stored 0 means no record. An entry already in memory wins over the stored one, so a display
    * recorded during this process is not overwritten.
    */
   private void restoreTimestamp(InterstitialAdConfig config) {
      long timestamp = this.storage.getLong("inter-show-timestamp-" + config.getAdUnitId(), 0L);
      if (timestamp != 0L && !this.lastShownTimes.containsKey(config.getAdUnitId())) {
         this.lastShownTimes.put(config.getAdUnitId(), timestamp);
      }

   }

   private void resumeAllUnits() {
      Iterator iterator = this.adUnits.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry interstitial = (Map.Entry)iterator.next();
         ((InterstitialAdController)interstitial.getValue()).resume();
      }

   }

   /**
    * The debug switch registered in the static block turns the cap off, but only while the debug
    * menu is enabled. The cap is checked only for a unit that reports ready; a unit that is not
    * ready returns false and is passed on to show.
    */
   private boolean isFrequencyCapped(InterstitialAdController adUnit, InterstitialAdConfig config) {
      if (DebugMenu.isEnabled() && this.storage.getBoolean("DEBUG_MENU_DISABLE_FREQ_CAP_INTER", false)) {
         return false;
      } else {
         if (adUnit.isReady()) {
            long remainingCapSeconds = this.computeRemainingCap(config);
            if (remainingCapSeconds > 0L) {
               if (DebugMenu.isEnabled() && DebugMenu.isEventsToastEnabled()) {
                  Toast.makeText(ApplicationDelegateBase.getInstance(), "Frequency cap, wait another " + remainingCapSeconds + " seconds", Toast.LENGTH_SHORT).show();
               }

               log.infoFormat("Not showing Interstitial Ad, frequency cap reached, wait another %d seconds", remainingCapSeconds);
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The checks run in order: stopped, then ads not wanted according to the ads config, then the
    * frequency cap. Each failure reports through listener.onError with AdInfo.EmptyInfo and the ad
    * is not shown. Callbacks are registered just before show so that leftover ad activities can be
    * finished while it runs.
    */
   private void showAdUnit(Activity activity, InterstitialAdConfig config, String location, OnAdShowListener listener) {
      if (this.stopped) {
         listener.onError("Interstitial ads is stopped.", AdInfo.EmptyInfo);
      } else if (!this.isPurchased()) {
         listener.onError("Already purchased", AdInfo.EmptyInfo);
      } else {
         InterstitialAdController adUnit = this.getAdUnit(config);
         if (this.isFrequencyCapped(adUnit, config)) {
            listener.onError("Failed to show due to frequency cap", AdInfo.EmptyInfo);
            AnalyticsLogger.logEvent(InterstitialEvents.createFrequencyCapEvent(config.getAdUnitId(), config.isPoststitial()));
         } else {
            this.registerLifecycleCallbacks();
            adUnit.show(new OnAdShowListener() {
               public void onDismiss(AdInfo adInfo) {
                  listener.onDismiss(adInfo);
                  // Read before resetState, which clears the flag. The display policy's follow-up
                  // content is skipped when an ad activity was force-closed, for poststitials, and
                  // when there is no activity.
                  boolean closingActivity = isClosingActivity(BaseInterstitialAds.this);
                  BaseInterstitialAds.resetState(BaseInterstitialAds.this);
                  if (!closingActivity && !config.isPoststitial() && activity != null && getDisplayPolicy(BaseInterstitialAds.this).canShow()) {
                     getDisplayPolicy(BaseInterstitialAds.this).show(activity, location);
                  }

               }

               public void onDisplay(AdInfo adInfo) {
                  listener.onDisplay(adInfo);
                  // The time goes both into lastShownTimes for this process and into settings
                  // under inter-show-timestamp- plus the ID, which restoreTimestamp reads back in
                  // start.
                  long showTime = SystemClock.elapsedRealtime();
                  getLastShownTimes(BaseInterstitialAds.this).put(config.getAdUnitId(), showTime);
                  getStorage(BaseInterstitialAds.this).setLong("inter-show-timestamp-" + config.getAdUnitId(), showTime);
                  if (!config.isPoststitial() && activity != null) {
                     getDisplayPolicy(BaseInterstitialAds.this).onInterstitialDisplayed();
                  }

               }

               public void onError(String error, AdInfo adInfo) {
                  listener.onError(error, adInfo);
                  BaseInterstitialAds.resetState(BaseInterstitialAds.this);
               }
            });
         }
      }
   }

   protected boolean isPurchased() {
      return PurchaseClient.getInstance().getAdsConfig().shouldShowAds();
   }

   public void show(Activity activity, InterstitialAdConfig config, String location, final OnAdShowListener listener) {
      this.showAdUnit(activity, config, location, listener);
   }

   /**
    * Does nothing on a blacklisted device. If stopped, it clears the flag and resumes all units
    * without attaching them; otherwise each given config has its timestamp restored and its unit
    * attached to the activity, and an unknown ID throws.
    */
   public void start(Activity activity, InterstitialAdConfig... adUnits) {
      if (DeviceBlacklist.isBlacklisted()) {
         log.info("Not starting interstitial ads because device is blacklisted");
      } else {
         if (this.stopped) {
            this.stopped = false;
            this.resumeAllUnits();
         } else {
            for(InterstitialAdConfig config : adUnits) {
               this.restoreTimestamp(config);
               this.attachToActivity(activity, this.getAdUnit(config));
            }

         }
      }
   }

   /**
    * Unlike getAdUnit, an unknown ID is silently ignored here.
    */
   public void destroyAd(InterstitialAdConfig config) {
      InterstitialAdController adUnit = (InterstitialAdController)this.adUnits.get(config.getAdUnitId());
      if (adUnit != null) {
         adUnit.destroy();
      }

   }

   /**
    * Returns false while stopped, without looking up the unit; otherwise an unknown ID throws.
    */
   public boolean isAdReady(InterstitialAdConfig config) {
      return this.stopped ? false : this.getAdUnit(config).isReady();
   }

   public void setListener(InterstitialAdsReadyListener listener) {
      this.listener = listener;
   }

   public interface InterstitialListener {
   }
}
