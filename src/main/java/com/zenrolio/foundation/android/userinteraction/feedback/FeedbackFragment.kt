/*
 * Shows one feedback stage, either a list of questions or a framed text box, under a title, and
 * reports user actions through three callback properties. The host must set those callbacks and
 * create the fragment through create, which stores the stage. Once the view exists, showStage
 * picks the layout from the stage's type. Each layout also reports whether text input is shown.
 * Shared-axis transitions on the content view animate the move between stages.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.args.ArgumentProperty
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.FragmentFeedbackBinding
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.transition.MaterialSharedAxis
import feedback.FeedbackQuizAdapter
import typeface.FontWeight
import typeface.createTypeface

internal class FeedbackFragment : Fragment(R.layout.fragment_feedback) {

    private val binding get() = FragmentFeedbackBinding.bind(requireView())

    /**
     * Set once by create on the new instance, then read through the ArgumentProperty delegate when
     * the view is built.
     */
    private var stage: TitledStage by ArgumentProperty(null)

    /**
     * All three must be assigned before onViewCreated; reading an unassigned lateinit callback
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: (Int) -> Unit
    lateinit var onStageChangeListener: (Boolean) -> Unit
    lateinit var onMessageReadyListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transitions are set here, before any fragment transaction plays them.
        setupTransitions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showStage()
    }

    private fun showStage() {
        // Copied into a local so the smart cast holds; IssueStage and InputStage share the
        // text-input layout and differ only in their title resource.
        when (val currentStage = stage) {
            is QuestionStage -> showQuestionStage(currentStage)
            is IssueStage, is InputStage -> showTextInput(currentStage.titleResId)
        }
    }

    private fun showQuestionStage(stage: QuestionStage) {
        showTitle(stage.titleResId)

        binding.feedbackList.overScrollMode = View.OVER_SCROLL_NEVER
        binding.feedbackList.adapter = FeedbackQuizAdapter(stage.questions, onItemClickListener)
        binding.feedbackList.layoutManager = LinearLayoutManager(context)
        binding.feedbackList.isVisible = true
        // With no item animator, list changes show at once without fade or move animations.
        binding.feedbackList.itemAnimator = null

        // false means the question list, not the text box, is showing; showTextInput reports true.
        onStageChangeListener(false)
    }

    private fun showTextInput(@StringRes titleResId: Int) {
        showTitle(titleResId)

        binding.userFeedback.background = buildBackground()
        binding.userFeedback.isVisible = true
        // Every edit forwards the whole current text, so the listener always holds the latest
        // message, not a delta.
        binding.userFeedback.addTextChangedListener(
            afterTextChanged = { text ->
                onMessageReadyListener(text.toString())
            }
        )

        onStageChangeListener(true)
    }

    private fun buildBackground(): Drawable {
        return MaterialShapeDrawable.createWithElevationOverlay(requireContext()).apply {
            // The corner radius is 8dp converted with the system display metrics, for example 16px
            // at density 2.0.
            setCornerSize(
                AbsoluteCornerSize(
                    TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics)
                )
            )

            val backgroundColor = requireContext().run {
                // checkNotNull throws IllegalStateException if the color resource cannot be
                // resolved.
                checkNotNull(ContextCompat.getColorStateList(this, R.color.feedback_bg_color))
            }

            val frameColor = requireContext().run {
                checkNotNull(ContextCompat.getColorStateList(this, R.color.feedback_bg_frame_color))
            }

            val frameWidth = requireContext()
                .resources.getDimension(R.dimen.feedback_bg_frame_width)

            setStrokeWidth(frameWidth)
            setStrokeColor(frameColor)
            setFillColor(backgroundColor)
        }
    }

    private fun showTitle(@StringRes titleResId: Int) {
        binding.feedbackTitle.text = getString(titleResId)
        binding.feedbackTitle.typeface = createTypeface(
            requireContext(),
            binding.feedbackTitle.typeface,
            FontWeight.TITLE
        )
    }

    private fun setupTransitions() {
        val targetId = R.id.feedback_content

        // Enter and exit run forward and reenter and return run backward, so pushing a stage
        // slides along X one way and popping slides back. Only the feedback_content view takes
        // part.
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
            .addTarget(targetId)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
            .addTarget(targetId)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
            .addTarget(targetId)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
            .addTarget(targetId)
    }

    companion object FeedbackFragmentFactory {

        /**
         * Factory that builds the instance and sets its stage in one step.
         */
        fun create(stage: TitledStage) = FeedbackFragment().apply {
            this.stage = stage
        }
    }
}
