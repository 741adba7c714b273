/*
 * Stores whether the user has selected a feedback issue as a boolean in the app's default shared
 * preferences. The read goes through IssueSelectionStore and the write through setIssueSelected.
 */
package feedback

import androidx.preference.PreferenceManager

import com.zenrolio.foundation.android.ApplicationDelegateBase

import preferences.booleanPreference

internal class FeedbackPreferences : IssueSelectionStore {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())

    private var issueWasSelected by prefs.booleanPreference(key = { "wasIssueSelected" })

    override fun isIssueSelected(): Boolean = issueWasSelected

    fun setIssueSelected(value: Boolean) {
        issueWasSelected = value
    }
}
