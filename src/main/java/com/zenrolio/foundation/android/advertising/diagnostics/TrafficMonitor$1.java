/*
 * Measures how many bytes this app's UID sends and receives between a call to a and a later call
 * to c, then logs the total as a bucketed data-use event. The two methods share the starting
 * counters held in DataUseDiagnostics, so c gives a meaningful delta only after a has run.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;

import androidx.lifecycle.c_2;
import androidx.lifecycle.n_2;

import services.PlatformServices;

class TrafficMonitor$1 implements c_2 {
   @Override
   public void a(n_2 owner) {
      DataUseDiagnostics.setStartRxBytes(null, TrafficStats.getUidRxBytes(DataUseDiagnostics.getUid(null)));
      DataUseDiagnostics.setStartTxBytes(null, TrafficStats.getUidTxBytes(DataUseDiagnostics.getUid(null)));
   }

   @Override
   public void c(n_2 owner) {
      long endRxBytes = TrafficStats.getUidRxBytes(DataUseDiagnostics.getUid(null));
      long endTxBytes = TrafficStats.getUidTxBytes(DataUseDiagnostics.getUid(null));
      long deltaRxBytes = endRxBytes - DataUseDiagnostics.getStartRxBytes(null);
      long deltaTxBytes = endTxBytes - DataUseDiagnostics.getStartTxBytes(null);
      long deltaBytes = deltaRxBytes + deltaTxBytes;
      PlatformServices.getInstance().getUsageLogger().logEvent(DataUseDiagnostics.createDataUseEvent(deltaBytes));
   }
}
