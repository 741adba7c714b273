package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin

/** Tells Unity's listener that the ad SDK is ready. */
internal class AdInitializerCallback(private val listener: AdInitializerListener) : () -> Unit {
    override fun invoke() {
        listener.onInitialized()
    }
}
