/*
 * Shows a purchase screen built from a PurchaseConfig carried in the launching intent, and reports
 * back whether a purchase completed. onCreate applies the configured night mode and theme before
 * super.onCreate, attaches the feedback player and builds the views. It then connects the purchase
 * client with a listener that fills in the price, logs failures, shows a connection error dialog
 * or finishes after a purchase. finish always returns RESULT_OK with the purchased flag and
 * placement, and PurchaseContract turns that into a Boolean for the caller.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import analytics.AnalyticsLogger
import analytics.DurationFormatter
import analytics.Param
import analytics.SimpleEvent
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import billing.PurchaseClient
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityPurchaseBinding
import com.zenrolio.foundation.applicationmanagement.market.Product
import errors.ProviderCheck
import events.PurchaseEvents
import feedback.FeedbackPlayer
import inapppurchase.PurchaseError
import inapppurchase.PurchaseListener
import inapppurchase.SkuDetails
import insets.doOnApplyWindowInsets
import java.util.Calendar
import purchasescreen.ConfigProvider
import purchasescreen.FeatureItem
import purchasescreen.FeaturesAdapter
import purchasescreen.PurchaseSucceededEvent
import screen.WindowSizeClass
import screensize.BoxSize
import ui.dialogs.ThemedDialogHelper
import userinteraction.R
import userinteraction.UserInteractionEvents

internal class PurchaseActivity : BaseActivity(R.layout.activity_purchase) {

    /**
     * The binding is taken from the first child of android.R.id.content, so it is only usable once
     * the content view exists, which is why setupViews runs after super.onCreate.
     */
    private val binding by lazy {
        ActivityPurchaseBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
    /**
     * Read lazily from the KEY_CONFIG extra. The first access throws IllegalStateException if that
     * extra is absent, and that first access happens in onCreate.
     */
    private val config by lazy {
        IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", PurchaseConfig::class.java)
            ?: error("Intent does not contain a parcelable value with the key: KEY_CONFIG.")
    }
    private val feedbackPlayer = FeedbackPlayer()

    /**
     * Set to true only by reportPurchaseAndFinish; it is sent back in the result built by finish.
     */
    private var purchased = false
    /**
     * Captured when the activity object is constructed; onPurchaseClicked measures time on screen
     * from this point.
     */
    private var openedAtMillis = Calendar.getInstance().timeInMillis

    private fun applyDayNightMode() {
        // Only a non-null isDarkTheme passes MODE_NIGHT_YES or MODE_NIGHT_NO to the delegate; null
        // leaves the delegate untouched.
        config.isDarkTheme?.let { darkTheme ->
            delegate.localNightMode =
                if (darkTheme) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
        }
    }

    private fun setupViews() {
        // The top padding is recomputed from the initial padding plus the inset value on every
        // callback, so repeated inset passes do not stack padding.
        binding.closeButtonContainer.doOnApplyWindowInsets { view, insets, initialPadding ->
            val top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        }

        binding.closeButton.setOnClickListener(::onBackClicked)
        binding.purchaseButton.setOnClickListener(::onPurchaseClicked)

        val windowSizeClass = WindowSizeClass.from(this)
        when {
            // Narrow windows choose the image's height percent by height band: at or above large it
            // is 0.3, from medium up to large it is 0.25, and below medium it is 0.2. Windows
            // 600dp or wider use a fixed 0.33.
            windowSizeClass.width.dp < 600 -> {
                binding.image.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    val screenHeight = windowSizeClass.height
                    BoxSize.run {
                        matchConstraintPercentHeight = when {
                            screenHeight >= large -> 0.3f
                            screenHeight >= medium -> 0.25f
                            else -> 0.2f
                        }
                    }
                }
            }

            else -> {
                binding.image.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentHeight = 0.33f
                }
            }
        }

        // The middle item is kept when either the config title or the config description is
        // non-blank; e.g. a blank title with a description of "X" still yields an item.
        // filterNotNull drops the middle item otherwise.
        val features = listOf(
            FeatureItem(
                getString(R.string.purchase_first_feature_title),
                getString(R.string.purchase_first_feature_description),
            ),
            config.featureTitle.takeIf { config.featureTitle.isNotBlank() || config.featureDescription.isNotBlank() }?.let {
                FeatureItem(config.featureTitle, config.featureDescription)
            },
            FeatureItem(
                getString(R.string.purchase_last_feature_title),
                config.lastFeatureDescription.ifBlank {
                    getString(R.string.purchase_last_feature_description, getString(config.appName))
                },
            ),
        ).filterNotNull()

        binding.featuresList.adapter = FeaturesAdapter(features)

        // The bottom padding uses the same non-accumulating recomputation as the close button
        // container.
        binding.root.doOnApplyWindowInsets { view, insets, initialPadding ->
            val bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
    }

    /**
     * Logs the close event and plays feedback before handing over to the normal back handling.
     */
    private fun onBackClicked(view: View) {
        AnalyticsLogger.logEvent(PurchaseEvents.createCloseEvent(config.placement))
        feedbackPlayer.play()
        onBackPressed()
    }

    private fun onPurchaseClicked(view: View) {
        // Elapsed time since construction, formatted for the click event.
        val openDuration = DurationFormatter.format(
            Calendar.getInstance().timeInMillis - openedAtMillis
        )
        AnalyticsLogger.logEvent(
            PurchaseEvents.createPurchaseClickEvent(
                config.product.productId(),
                config.placement,
                openDuration
            )
        )
        feedbackPlayer.play()
        PurchaseClient.getInstance().purchase(
            this,
            config.product,
            config.purchaseTitle,
        )
    }

    /**
     * Back presses, dismissal of the error dialog and a successful purchase all end here. The
     * result code is therefore always RESULT_OK, and only the purchased extra tells the caller
     * whether anything was bought.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra("com.zenrolio.foundation.android.userinteraction.EXTRA_PURCHASED", purchased)
            putExtra("com.zenrolio.foundation.android.userinteraction.EXTRA_PLACEMENT", config.placement)
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * purchased is set before finish so that the result intent reports true.
     */
    private fun reportPurchaseAndFinish() {
        UserInteractionEvents.post(PurchaseSucceededEvent(config.placement))
        purchased = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme must be applied before super.onCreate so that the window is created
        // with them. This is also the first read of config, so a missing extra fails here.
        applyDayNightMode()
        setTheme(config.theme)

        super.onCreate(savedInstanceState)

        feedbackPlayer.attach(
            this,
            config.isVibrationEnabled,
            config.isSoundEnabled,
        )

        setupViews()

        val purchaseCallback = object : PurchaseListener {

            override fun onError(
                errorType: PurchaseError?,
                exception: String,
                isTrialAlreadyUsed: Boolean,
            ) {
                // Connection and query failures log an event and show a dialog whose dismissal
                // finishes the activity. A cancelled flow or a failed purchase is only logged, and
                // any other error type is ignored.
                when (errorType) {
                    PurchaseError.FailedToConnect,
                    PurchaseError.FailedToQuery,
                    -> {
                        AnalyticsLogger.logEvent(PurchaseEvents.createConnectionErrorEvent(config.placement))

                        ThemedDialogHelper.showThemedDialog(
                            this@PurchaseActivity,
                            themeRes = config.dialogTheme,
                            isNightMode = config.isDarkTheme ?: false,
                            isVibrationEnabled = config.isVibrationEnabled ?: false,
                            isSoundEnabled = config.isSoundEnabled ?: false,
                            onDismissListener = DialogInterface.OnDismissListener { finish() },
                        )
                    }

                    PurchaseError.PurchaseFlowCanceled,
                    PurchaseError.FailedToPurchase,
                    -> {
                        // For a cancel, the reason is "user_cancel" when the trial was already
                        // used; otherwise it is the message cut to its first 20 characters, so a
                        // 30-character message keeps only 20. For a failed purchase the whole
                        // message is logged, and it may be null.
                        val reason = when (errorType) {
                            PurchaseError.PurchaseFlowCanceled -> {
                                when {
                                    isTrialAlreadyUsed -> "user_cancel"
                                    else -> exception?.take(20)
                                }
                            }

                            else -> exception
                        }
                        AnalyticsLogger.logEvent(
                            SimpleEvent(
                                "PurchaseFailed",
                                Param.create("error", reason),
                                Param.create("product", config.product.productId()),
                                Param.create("placement", config.placement),
                            )
                        )
                    }

                    else -> {}
                }
            }

            override fun onPurchased(product: Product) {
                AnalyticsLogger.logEvent(PurchaseEvents.createPurchaseCompletedEvent(product.productId(), config.placement))
                reportPurchaseAndFinish()
            }

            override fun onSkusLoaded(skus: List<SkuDetails>) {
                // Shows the price of the detail whose sku matches the configured product, or an
                // empty string when none matches.
                binding.priceText.text = skus
                    .find { it.sku == config.product.productId() }?.price
                    .orEmpty()
                AnalyticsLogger.logEvent(PurchaseEvents.createPricesLoadedEvent(config.placement))
            }
        }

        PurchaseClient.getInstance().connect(this, purchaseCallback)

        AnalyticsLogger.logEvent(PurchaseEvents.createOpenEvent(config.placement))
    }

    internal class PurchaseContract : ActivityResultContract<PurchaseConfig?, Boolean>() {

        companion object {
            // Without a passed config, the application delegate has to supply one
            fun createIntent(context: Context, config: PurchaseConfig?): Intent {
                // A non-null config is used as is. Otherwise the application must be a
                // ConfigProvider; when it is not, ProviderCheck.fail reports ConfigProvider's class.
                val purchaseConfig = runCatching {
                    config ?: (ApplicationDelegateBase.getInstance() as ConfigProvider).getPurchaseConfig()
                }.getOrElse { ProviderCheck.fail(ConfigProvider::class.java) }
                return Intent(null, null, context, PurchaseActivity::class.java).apply {
                    putExtra("KEY_CONFIG", purchaseConfig)
                }
            }
        }

        override fun createIntent(
            context: Context,
            input: PurchaseConfig?,
        ) = Companion.createIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // A missing intent or a missing extra both count as not purchased.
            return resultCode == Activity.RESULT_OK &&
                intent?.getBooleanExtra("com.zenrolio.foundation.android.userinteraction.EXTRA_PURCHASED", false) == true
        }
    }
}
