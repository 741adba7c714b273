/*
 * Runs a screen that promotes app features, driven by a FeaturesPromotionConfig parcelable passed
 * in the launching intent. tryShow in the companion asks a per-call promotion state whether to
 * show, then logs the event, starts the activity and marks the promotion as shown. When the
 * activity starts, it reads the config lazily and applies its night mode and theme before the base
 * onCreate. It then fills the list with a message header followed by the configured features. A
 * scroll listener toggles the app bar shadow, and both buttons log an event before dismissing with
 * the feedback player's feedback.
 */
package com.zenrolio.foundation.android.userinteraction.promotion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig
import com.zenrolio.foundation.android.userinteraction.promotion.databinding.ActivityFeaturesPromotionBinding
import insets.InitialPadding
import insets.doOnApplyWindowInsets
import feedback.FeedbackPlayer
import promotion.FeaturePromotionEvents
import promotion.FeaturesAdapter
import promotion.FeaturesPromotionState
import repository.PromotionRepository
import settings.PromotionSettings
import ui.theme.resolveIntAttr

internal class FeaturesPromotionActivity : BaseActivity(R.layout.activity_features_promotion) {

    /**
     * The binder's root is the first child of the android.R.id.content frame, so the inflated
     * layout's root view.
     */
    private val binding by lazy {
        ActivityFeaturesPromotionBinding.bind(
            (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
        )
    }
    /**
     * First read in applyNightMode, before super.onCreate; the intent is already available then.
     */
    private val config by lazy { readConfig() }
    private val adapter by lazy { createAdapter() }
    private val feedbackPlayer = FeedbackPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are applied before super.onCreate so the base setup runs with them
        // in place.
        applyNightMode()
        setTheme(config.theme)

        super.onCreate(savedInstanceState)

        // Vibration and sound follow the config; feedbackPlayer.play runs only through dismiss.
        feedbackPlayer.attach(this, config.isVibrationEnabled, config.isSoundEnabled)
        setupViews()
        addScrollListener()
    }

    override fun onBackPressed() {
        // The system back path logs backPressed after finishing and, unlike the buttons, does not
        // play the feedback player.
        super.onBackPressed()

        AnalyticsLogger.logEvent(FeaturePromotionEvents.backPressed())
    }

    private fun applyNightMode() {
        val darkTheme = config.isDarkTheme
        // A null darkTheme leaves the activity on the app-wide night mode; true forces night and
        // false forces day for this activity only.
        if (darkTheme != null) {
            delegate.localNightMode = when (darkTheme) {
                true -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
        }
    }

    private fun dismiss() {
        feedbackPlayer.play()
        finish()
    }

    private fun readConfig(): FeaturesPromotionConfig {
        // Throws IllegalStateException when the extra is missing, matching the key that
        // startPromotion writes.
        return checkNotNull(IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", FeaturesPromotionConfig::class.java)) {
            "Intent does not contain a parcelable value with the key: KEY_CONFIG."
        }
    }

    private fun createAdapter() = FeaturesAdapter(buildAdapterItems())

    private fun buildAdapterItems(): List<Any> {
        // The header message is always the first item, followed by the features in config order.
        return mutableListOf<Any>().apply {
            add(buildMessage(this@FeaturesPromotionActivity, config))
            addAll(config.features)
        }
    }

    private fun addScrollListener() {
        val scrollListener = object : RecyclerView.OnScrollListener() {

            private var scrollY = 0
            // -1 means no scroll state change has arrived yet; since SCROLL_STATE_IDLE is 0, any
            // state event lets later onScrolled calls through.
            private var scrollState = -1

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // scrollY adds up signed deltas, so scrolling down 120 and back up 120 returns it
                // to 0 and hides the shadow.
                scrollY += dy
                // Skips onScrolled calls that arrive before any scroll state change, such as those
                // after layout.
                if (scrollState >= 0) {
                    binding.appBar.setShadowVisibility(scrollY != 0)
                }
            }
        }

        binding.content.addOnScrollListener(scrollListener)
    }

    private fun setupViews() {
        binding.actionButton.text = getString(config.buttonText)
        binding.content.adapter = adapter
        binding.appBar.setNavigationOnClickListener(::onBackClicked)
        binding.actionButton.setOnClickListener(::onActionClicked)
        binding.root.doOnApplyWindowInsets(::applyInsets)
    }

    private fun onBackClicked(view: View) {
        AnalyticsLogger.logEvent(FeaturePromotionEvents.dismissClicked())
        dismiss()
    }

    private fun onActionClicked(view: View) {
        AnalyticsLogger.logEvent(FeaturePromotionEvents.submitClicked())
        dismiss()
    }

    private fun applyInsets(
        v: View,
        insets: WindowInsetsCompat,
        initialPadding: InitialPadding
    ) {
        // systemBars covers both status and navigation bars; only top and bottom are applied.
        val systemBarInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )

        // Adding to the initial padding, not the current one, keeps repeated inset passes from
        // stacking: initial top 16 plus a 24 bar gives 40 each time.
        v.setPadding(
            v.paddingLeft,
            initialPadding.top + systemBarInsets.top,
            v.paddingRight,
            initialPadding.bottom + systemBarInsets.bottom
        )
    }

    companion object PromotionLauncher {

        fun tryShow(activity: Activity, config: FeaturesPromotionConfig): Boolean {
            // A new state is built on every call, so settings and repository are read fresh.
            val state = createState(config)

            if (state.shouldShow()) {
                AnalyticsLogger.logEvent(FeaturePromotionEvents.shown())
                startPromotion(activity, config)
                // The promotion is marked shown only after startActivity returns; if shouldShow is
                // false nothing is logged or started.
                state.markShown()

                return true
            }

            return false
        }

        private fun startPromotion(activity: Activity, config: FeaturesPromotionConfig) {
            // An explicit intent to this activity, with no action or data.
            val starter = Intent(null, null, activity, FeaturesPromotionActivity::class.java)
            starter.putExtra("KEY_CONFIG", config)
            activity.startActivity(starter)
        }

        private fun createState(config: FeaturesPromotionConfig): PromotionSessionState {
            return PromotionSessionState(config)
        }

        private class PromotionSessionState(
            override val config: FeaturesPromotionConfig
        ) : FeaturesPromotionState() {
            /**
             * Settings and repository come from the application delegate singleton.
             */
            override val settings: PromotionSettings =
                PromotionSettings(ApplicationDelegateBase.getApplicationSettings())
            override val repository: PromotionRepository =
                ApplicationDelegateBase.getInstance().getPromotionRepository()
        }

        fun buildMessage(
            context: Context,
            config: FeaturesPromotionConfig
        ): CharSequence {
            return buildSpannedString {
                append(context.getString(config.appName))
                val appNameSuffix = config.appNameSuffix

                if (appNameSuffix != null) {
                    append(" ")
                    // The suffix is separated from the name by a space and tinted with the theme's
                    // colorPrimary; with no suffix, the message is just the app name.
                    inSpans(ForegroundColorSpan(context.resolveIntAttr(R.attr.colorPrimary))) {
                        append(context.getString(appNameSuffix))
                    }
                }
            }
        }
    }
}
