/*
 * Wraps ConsentForm for an activity that must be an AppCompatActivity, and reports the form as
 * always shown.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.consent.plugin

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import consentform.ConsentForm

internal class ConsentDialog(activity: Activity?, callback: ConsentResultListener) : ConsentForm(activity as AppCompatActivity, callback) {
    override fun isAlwaysShown(): Boolean {
        return true
    }
}
