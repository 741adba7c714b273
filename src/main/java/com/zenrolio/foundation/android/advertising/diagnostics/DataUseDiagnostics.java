/*
 * Turns a byte count into a usage event named DiagnosticSessionDataUse whose result parameter is a
 * size range label; createDataUseEvent is the entry point and delegates to buildDataUseEvent,
 * which picks the label through getDataUseBucket.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.os.Process;

import analytics.Event;
import analytics.Param;
import analytics.SimpleEvent;

public abstract class DataUseDiagnostics {
   private static long startRxBytes;
   private static long startTxBytes;
   private static final int uid = Process.myUid();

   static long getStartRxBytes(DataUseDiagnostics diagnostics) {
      return startRxBytes;
   }

   static long getStartTxBytes(DataUseDiagnostics diagnostics) {
      return startTxBytes;
   }

   static int getUid(DataUseDiagnostics diagnostics) {
      return uid;
   }

   static void setStartRxBytes(DataUseDiagnostics diagnostics, long bytes) {
      startRxBytes = bytes;
   }

   static void setStartTxBytes(DataUseDiagnostics diagnostics, long bytes) {
      startTxBytes = bytes;
   }

   static Event createDataUseEvent(long totalBytes) {
      return buildDataUseEvent(totalBytes);
   }

   private static Event buildDataUseEvent(long totalBytes) {
      return new SimpleEvent("DiagnosticSessionDataUse", Param.create("result", getDataUseBucket(totalBytes)));
   }

   /**
    * Upper bounds are tested from smallest to largest with strict less-than, so a value equal to a
    * bound falls into the next range; bounds are multiples of 1024, e.g. 204800 is 200*1024 and
    * 1048576 is 1024*1024. For 300000 bytes the first test fails and the second (below 512000)
    * passes, giving 200-500Kb; zero or negative input lands in 0-200Kb.
    */
   private static String getDataUseBucket(long totalBytes) {
      if (totalBytes < 204800L) {
         return "0-200Kb";
      } else if (totalBytes < 512000L) {
         return "200-500Kb";
      } else if (totalBytes < 1048576L) {
         return "500Kb-1Mb";
      } else if (totalBytes < 2097152L) {
         return "1-2Mb";
      } else if (totalBytes < 3145728L) {
         return "2-3Mb";
      } else if (totalBytes < 5242880L) {
         return "3-5Mb";
      } else if (totalBytes < 8388608L) {
         return "5-8Mb";
      } else if (totalBytes < 13631488L) {
         return "8-13Mb";
      } else if (totalBytes < 22020096L) {
         return "13-21Mb";
      } else if (totalBytes < 35651584L) {
         return "21-34Mb";
      } else if (totalBytes < 57671680L) {
         return "34-55Mb";
      } else if (totalBytes < 93323264L) {
         return "55-89Mb";
      } else {
         return totalBytes < 150994944L ? "89-144Mb" : ">144Mb";
      }
   }
}
