/*
 * The stages of the feedback screen, each under its title: the list of issues to pick from, the
 * text box after an issue was picked, and the text box alone when there are no issues to pick.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

internal sealed class TitledStage : Parcelable {
    @get:StringRes
    abstract val titleResId: Int
}

@Parcelize
internal data class QuestionStage(override val titleResId: Int, val questions: List<Int>) : TitledStage()

@Parcelize
internal data class IssueStage(override val titleResId: Int) : TitledStage()

@Parcelize
internal data class InputStage(override val titleResId: Int) : TitledStage()
