package com.soltevik.puzzles.free.killer.classic.`fun`

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

open class UnityActivity : AppCompatActivity(), IUnityPlayerLifecycleEvents {

    protected var mUnityPlayer: UnityPlayer? = null

    // Hook for the command line arguments passed to the Unity player; returns them unchanged
    protected fun updateUnityCommandLineArguments(cmdLine: String?): String? {
        return cmdLine
    }

    // Setup activity layout
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this precedes both
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The "unity" extra is rewritten and stored back before the player is created, so later
        // reads of the intent see the updated value.
        val cmdLine = updateUnityCommandLineArguments(intent.getStringExtra("unity"))
        intent.putExtra("unity", cmdLine)
        mUnityPlayer = UnityPlayer(this, this)
        setContentView(mUnityPlayer)
        mUnityPlayer?.requestFocus()
    }

    // Quit Unity
    override fun onDestroy() {
        // The player is destroyed before the activity's own teardown runs.
        mUnityPlayer?.destroy()
        super.onDestroy()
    }

    // Low Memory Unity
    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer?.lowMemory()
    }

    // Trim Memory Unity
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the running-critical level reaches the player; other trim levels go to the default
        // handling alone.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer?.lowMemory()
        }
    }

    // Notify Unity of the configuration change.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer?.configurationChanged(newConfig)
    }

    // Notify Unity of the focus change.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer?.windowFocusChanged(hasFocus)
    }

    // Multiple-key events are injected straight into the Unity player.
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only ACTION_MULTIPLE events are injected here; other key events take the normal path
        // into onKeyUp and onKeyDown. With no player, super handles it.
        return if (event != null && event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer?.injectEvent(
            event
        ) ?: super.dispatchKeyEvent(event) else super.dispatchKeyEvent(event)
    }

    // Pass input events straight to the Unity player when it exists
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The fallback to super applies only when there is no player, not when injectEvent returns
        // false.
        return mUnityPlayer?.injectEvent(event) ?: super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return mUnityPlayer?.injectEvent(event) ?: super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return mUnityPlayer?.injectEvent(event) ?: super.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        return mUnityPlayer?.injectEvent(event) ?: super.onGenericMotionEvent(event)
    }

    override fun onPause() {
        super.onPause()
        mUnityPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        mUnityPlayer?.resume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keep the latest intent as the activity's intent and hand it to the player
        setIntent(intent)
        mUnityPlayer?.newIntent(intent)
    }

    override fun onUnityPlayerUnloaded() {
        // When the player unloads, the task goes to the background instead of the activity
        // finishing.
        moveTaskToBack(true)
    }

    override fun onUnityPlayerQuitted() {}
}
