/*
 * Wraps ConsentFlow for an activity that must be an AppCompatActivity, and reports the privacy
 * form as always required.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import app.consent.ConsentFlow

internal class ConsentDialog(activity: Activity?, callback: ConsentResultListener) : ConsentFlow(activity as AppCompatActivity, callback) {
    override fun isPrivacyFormRequired(): Boolean {
        return true
    }
}
