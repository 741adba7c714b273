/*
 * Exercises PurchaseActivity as a caller sees it: opened through PurchaseContract with a
 * PurchaseConfig, and read back through parseResult. Some store answers come from AppStore, whose
 * private `paid` switch decides whether a purchase succeeds. Other answers are pushed straight
 * into the listener held by the PurchaseClient singleton, to raise errors AppStore never produces.
 * Failures are checked through the error parameter of the last PurchaseFailed event in LogStore.
 * AppStore's state belongs to the whole process, so resetStore runs both before and after each
 * test.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import appstore.AppStore
import billing.PurchaseClient
import com.zenrolio.foundation.applicationmanagement.market.Product
import inapppurchase.PurchaseError
import inapppurchase.PurchaseListener
import logging.LogStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.theme.resolveColorStateList
import userinteraction.R

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    private val contract = PurchaseActivity.PurchaseContract()

    @Before
    @After
    fun resetStore() {
        paid(false)
        AppStore.owned.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The paying user: only tests set the store stand-in's private switch. */
    private fun paid(value: Boolean) =
        AppStore::class.java.getDeclaredField("paid").apply { isAccessible = true }.setBoolean(null, value)

    /** Opens the screen as a caller does, through the contract's intent. */
    private fun open(): PurchaseActivity {
        // The product is the first catalog entry, whose listed price is the $1.99 the screen must
        // show.
        val config = PurchaseConfig(
            product = Product.Purchase(AppStore.catalog.keys.first()),
            placement = "settings",
            theme = R.style.Theme_MaterialComponents_Light_NoActionBar,
            appName = R.string.app_name,
        )
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), config)
        // idle() runs what the screen posted while starting, so the price is in place when the
        // test reads it.
        return Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun result(activity: PurchaseActivity) =
        shadowOf(activity).run { contract.parseResult(resultCode, resultIntent) }

    /** What the store reports, as the real client does it: to the listener the screen connected. */
    private fun storeListener() = PurchaseClient::class.java.getDeclaredField("listener")
        .apply { isAccessible = true }.get(PurchaseClient.getInstance()) as PurchaseListener

    /**
     * Takes the newest PurchaseFailed event, so entries that earlier tests left in LogStore do not
     * matter.
     */
    private fun lastFailureReason() =
        LogStore.instance.entries().last { it.first.name == "PurchaseFailed" }.first.parameters["error"]

    @Test
    fun showsThePriceAndAnUnpaidPurchaseIsLoggedAndReturnsFalse() {
        val activity = open()
        assertEquals("$1.99", activity.findViewById<TextView>(R.id.price_text).text.toString())
        activity.findViewById<View>(R.id.purchase_button).performClick()
        idle()
        // The store's "The purchase was cancelled" is cut to its first 20 characters.
        assertEquals("The purchase was can", lastFailureReason())
        // An unpaid purchase leaves the screen open; only the close button finishes it, and then
        // with a false result.
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(result(activity))
    }

    @Test
    fun aPaidPurchaseFinishesWithTrue() {
        paid(true)
        val activity = open()
        activity.findViewById<View>(R.id.purchase_button).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(result(activity))
    }

    @Test
    fun aConnectionFailureShowsTheErrorDialogWhoseDismissalFinishes() {
        val activity = open()
        // Calls the listener directly with FailedToConnect, passing false as the third argument.
        storeListener().onError(PurchaseError.FailedToConnect, "Service unavailable", false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            activity.getString(R.string.default_title),
            dialog.findViewById<TextView>(R.id.title).text.toString(),
        )
        // Closing the dialog is what finishes the activity, again with a false result.
        dialog.findViewById<View>(R.id.close_button).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(result(activity))
    }

    @Test
    fun aDialogColorFromASelectorKeepsItsStates() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The resolved value of a selector attribute must keep its per-state colors rather than
        // collapse to a single color.
        assertTrue(context.resolveColorStateList(android.R.attr.textColorPrimary).isStateful)
    }

    @Test
    fun aCancelWithTheTrialUsedLogsUserCancel() {
        open()
        // A canceled flow with true as the third argument is logged as user_cancel instead of the
        // store's message.
        storeListener().onError(PurchaseError.PurchaseFlowCanceled, "The user closed the purchase flow", true)
        assertEquals("user_cancel", lastFailureReason())
    }

    @Test
    fun theContractNeedsAConfigProviderAndReadsNoIntentAsNotPurchased() {
        assertThrows(IllegalStateException::class.java) {
            // A null config is refused when the intent is created, before any activity starts.
            contract.createIntent(RuntimeEnvironment.getApplication(), null)
        }
        // Even RESULT_OK counts as not purchased when no intent comes back.
        assertFalse(contract.parseResult(Activity.RESULT_OK, null))
    }
}
