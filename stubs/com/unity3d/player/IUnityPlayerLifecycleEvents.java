/*
 * Stand-in for the Unity player's lifecycle callbacks (com.unity3d.player), which the engine
 * build provides; the host activity implements them.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
