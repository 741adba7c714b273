/*
 * Measures the data each foreground session uses: start registers the session observer on the
 * application's lifecycle, which logs one data-use event each time the app leaves the screen. The
 * observer is one per process, so a second start adds nothing.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.AnalyticsLogger;
import com.zenrolio.foundation.android.ApplicationDelegateBase;

public final class TrafficMonitor {
   /*
    * Measures how many bytes this app's UID sends and receives between a call to onStart and a
    * later call to onStop, then logs the total as a bucketed data-use event. The two methods share
    * the starting counters held in DataUseDiagnostics, so onStop gives a meaningful delta only
    * after onStart has run.
    */
   private static final DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
      @Override
      public void onStart(LifecycleOwner owner) {
         DataUseDiagnostics.setStartRxBytes(null, TrafficStats.getUidRxBytes(DataUseDiagnostics.getUid(null)));
         DataUseDiagnostics.setStartTxBytes(null, TrafficStats.getUidTxBytes(DataUseDiagnostics.getUid(null)));
      }

      @Override
      public void onStop(LifecycleOwner owner) {
         long endRxBytes = TrafficStats.getUidRxBytes(DataUseDiagnostics.getUid(null));
         long endTxBytes = TrafficStats.getUidTxBytes(DataUseDiagnostics.getUid(null));
         long deltaRxBytes = endRxBytes - DataUseDiagnostics.getStartRxBytes(null);
         long deltaTxBytes = endTxBytes - DataUseDiagnostics.getStartTxBytes(null);
         long deltaBytes = deltaRxBytes + deltaTxBytes;
         AnalyticsLogger.logEvent(DataUseDiagnostics.createDataUseEvent(deltaBytes));
      }
   };

   private TrafficMonitor() {
   }

   public static void start() {
      ApplicationDelegateBase.getInstance().getApplicationLifecycle().addObserver(observer);
   }
}
