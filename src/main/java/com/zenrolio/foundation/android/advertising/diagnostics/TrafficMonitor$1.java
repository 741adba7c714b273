/*
 * Measures how many bytes this app's UID sends and receives between a call to onStart and a later
 * call to onStop, then logs the total as a bucketed data-use event. The two methods share the
 * starting counters held in DataUseDiagnostics, so onStop gives a meaningful delta only after
 * onStart has run.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.AnalyticsLogger;

class TrafficMonitor$1 implements DefaultLifecycleObserver {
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
}
