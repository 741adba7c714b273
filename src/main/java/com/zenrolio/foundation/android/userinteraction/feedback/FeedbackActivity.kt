/*
 * The feedback screen. It takes its config from the application, shows the issues to pick from and
 * then a text box (each stage a FeedbackFragment, the text box kept above the keyboard), remembers
 * that an issue was picked, and on send hands the report to an e-mail app: the config's address, the
 * report id as subject and the report's message as body. A rating, when the rating screen sends the
 * user here, goes into the report.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import app.layout.resize.HeightAnimator
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.R
import f4.FeedbackConfigProvider
import feedback.FeedbackPreferences
import feedback.FeedbackReport

internal class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    private val config by lazy { (ApplicationDelegateBase.getInstance() as FeedbackConfigProvider).getFeedbackConfig() }
    private val preferences by lazy { FeedbackPreferences() }
    private val sendButton by lazy { findViewById<Button>(R.id.feedback_send) }
    private var issueLabelResId = -1
    private var message = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(config.theme)
        // Stages restored after a restart get their callbacks here too.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? FeedbackFragment)?.let(::listenTo)
        }
        super.onCreate(savedInstanceState)

        HeightAnimator.attach(this)
        sendButton.setOnClickListener { send() }
        if (savedInstanceState == null) {
            val stage = if (config.options.isEmpty()) {
                InputStage(R.string.feedback_input_title)
            } else {
                QuestionStage(R.string.feedback_question_title, config.options)
            }
            supportFragmentManager.commit { add(R.id.feedback_container, FeedbackFragment.create(stage)) }
        }
    }

    private fun listenTo(fragment: FeedbackFragment) {
        fragment.onItemClickListener = { label ->
            issueLabelResId = label
            preferences.setIssueSelected(true)
            supportFragmentManager.commit {
                replace(R.id.feedback_container, FeedbackFragment.create(IssueStage(R.string.feedback_issue_title)))
                addToBackStack(null)
            }
        }
        fragment.onStageChangeListener = { isTextInput -> sendButton.isVisible = isTextInput }
        fragment.onMessageReadyListener = { text -> message = text }
    }

    private fun send() {
        val report = FeedbackReport(
            this,
            issueLabelResId = issueLabelResId,
            messageBody = message,
            attachments = intent.getStringArrayListExtra(KEY_TAGS) ?: config.tags,
            ratingValue = intent.getIntExtra(KEY_RATING, -1),
        )
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${config.email}"))
            .putExtra(Intent.EXTRA_SUBJECT, report.getReportId())
            .putExtra(Intent.EXTRA_TEXT, report.buildMessage())
        startActivity(email)
        finish()
    }

    companion object {
        private const val KEY_RATING = "KEY_RATING"
        private const val KEY_TAGS = "KEY_TAGS"

        /** Opens the feedback screen; the rating screen passes its rating and its feedback tags. */
        fun start(activity: Activity, rating: Int? = null, tags: List<String>? = null) {
            val starter = Intent(activity, FeedbackActivity::class.java)
            rating?.let { starter.putExtra(KEY_RATING, it) }
            tags?.let { starter.putStringArrayListExtra(KEY_TAGS, ArrayList(it)) }
            activity.startActivity(starter)
        }
    }
}
