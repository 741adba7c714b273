/*
 * Keeps the callback from the latest init call and reads the open dialog and screen names through
 * it. Both names are empty strings until init is called.
 */
package com.soltevik.puzzles.free.killer.classic.`7fun`.helper

import androidx.annotation.Keep

@Keep
object CurrentScreenUnityProvider {
  private var unityCallback: CurrentScreenCallback? = null

  @JvmStatic
  fun init(callback: CurrentScreenCallback) {
    unityCallback = callback
  }

  val currentDialog: String
    get() = unityCallback?.currentOpenedDialog ?: ""

  val currentScreen: String
    get() = unityCallback?.currentOpenedScreen ?: ""
}
