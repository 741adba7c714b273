/*
 * Offers a static entry point that takes a pause flag; its body does nothing.
 */
package com.soltevik.puzzles.free.killer.classic.`7fun`.helper

import androidx.annotation.Keep

@Keep
object UnityLoadedHelper {
  @JvmStatic
  fun OnUnityPaused(paused: Boolean) {
    // Stub
  }
}
