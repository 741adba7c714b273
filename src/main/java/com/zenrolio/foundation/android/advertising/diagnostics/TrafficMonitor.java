/*
 * Measures the data each foreground session uses: start registers the session observer
 * (TrafficMonitor$1) on the application's lifecycle, which logs one data-use event each time the
 * app leaves the screen. The observer is one per process, so a second start adds nothing.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

public final class TrafficMonitor {
   private static final TrafficMonitor$1 observer = new TrafficMonitor$1();

   private TrafficMonitor() {
   }

   public static void start() {
      ApplicationDelegateBase.getInstance().getApplicationLifecycle().addObserver(observer);
   }
}
