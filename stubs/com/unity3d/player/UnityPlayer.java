/*
 * Stand-in for the Unity player that the game's engine build provides (com.unity3d.player): no
 * engine runs here. It is a plain black view that records the activity it was created in, as
 * Unity's currentActivity does, and keeps what its host activity hands on to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public boolean paused;
    public boolean hasWindowFocus;
    public int lowMemoryCalls;
    public Configuration configuration;
    public InputEvent lastEvent;
    public Intent lastIntent;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public void destroy() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void lowMemory() {
        lowMemoryCalls++;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        lastEvent = event;
        return true;
    }

    public void newIntent(Intent intent) {
        lastIntent = intent;
    }
}
