/*
 * Checks, under Robolectric, how InAppPurchaseHandler reports purchase statuses to the Unity side,
 * which RecordingStatusUpdater records in order, and how a purchase decides whether AdUtils shows
 * ads. Before each test, startGame registers the recorder, launches GameActivity, drains the main
 * looper and clears whatever the launch reported, so each assertion sees only that test's own
 * statuses. AppStore's private `paid` switch and its `owned` set belong to the whole process, so
 * resetStore puts both back after every test. Any call that posts work is followed by idle()
 * before anything is checked.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.purchase

import android.os.Build
import android.os.Looper
import appstore.AppStore
import com.applovin.sdk.AppLovinSdk
import com.soltevik.puzzles.free.killer.classic.`fun`.GameActivity
import com.soltevik.puzzles.free.killer.classic.`fun`.IapPurchaseStore
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.AdUtils
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.AdInitializer
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.plugin.AdInitializerListener
import inapppurchase.PurchaseError
import inapppurchase.SkuDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseHandlerTest {
    private val unity = RecordingStatusUpdater()
    /**
     * Reads the same purchase record the app writes, through the application context.
     */
    private val store = IapPurchaseStore(RuntimeEnvironment.getApplication())
    private val removeAds = AdUtils.inAppRemoveAds

    @Before
    fun startGame() {
        // The listener must be registered before the activity starts, because the launch itself
        // can report statuses.
        InAppPurchaseHandler.initListener(unity)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        unity.statuses.clear()
    }

    @After
    fun resetStore() {
        paid(false)
        AppStore.owned.clear()
    }

    /**
     * Runs every task already posted to the main looper, which is how store answers and status
     * reports arrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The paying user: only tests set the store stand-in's private switch. */
    private fun paid(value: Boolean) =
        AppStore::class.java.getDeclaredField("paid").apply { isAccessible = true }.setBoolean(null, value)

    @Test
    fun unpaidPurchaseIsCanceledAndAdsStay() {
        InAppPurchaseHandler.startPurchase()
        idle()

        // With `paid` false, AppStore.purchase returns false, and Unity hears only OnCanceled,
        // with no completion.
        assertEquals(listOf("OnCanceled"), unity.statuses)
        assertTrue(AdUtils().shouldShowAd())
    }

    @Test
    fun paidPurchaseCompletesAndRemovesAds() {
        paid(true)
        // Goes through AdUtils' own entry point; with `paid` true the store answers true and the
        // product becomes owned.
        AdUtils().startPurchase()
        idle()

        assertEquals(listOf("OnPurchaseComplete"), unity.statuses)
        assertFalse(AdUtils().shouldShowAd())
    }

    @Test
    fun productsAreRestoredAndRevokedOnConnect() {
        // Marks the product owned before a fresh launch, so the connection finds it and records it
        // as purchased.
        AppStore.owned += removeAds.sku
        Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        assertTrue(store.isPurchased(removeAds))
        assertEquals("OnPurchaseComplete", unity.statuses.last())

        // Emptying `owned` and launching again shows that a product the store no longer lists is
        // dropped from the record and Unity is told to show ads.
        AppStore.owned.clear()
        Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        assertFalse(store.isPurchased(removeAds))
        assertEquals("ShowAd", unity.statuses.last())
    }

    @Test
    fun errorsCancelAndConnectionFailuresAlsoReportAnOpenError() {
        InAppPurchaseHandler.notifyPurchaseBehaviorError(PurchaseError.PurchaseFlowCanceled)
        InAppPurchaseHandler.notifyPurchaseBehaviorError(PurchaseError.FailedToConnect)
        InAppPurchaseHandler.notifyPurchaseBehaviorError(PurchaseError.FailedToQuery)
        idle()

        // PurchaseFlowCanceled reports OnCanceled alone, while FailedToConnect and FailedToQuery
        // each report OnCanceled followed by OnPurchaseOpenError, which gives five entries for
        // three errors.
        assertEquals(
            listOf("OnCanceled", "OnCanceled", "OnPurchaseOpenError", "OnCanceled", "OnPurchaseOpenError"),
            unity.statuses,
        )
    }

    @Test
    fun onlyTheFirstPriceIsKeptAndAnEmptyListKeepsNone() {
        InAppPurchaseHandler.notifyPurchaseBehaviorAttached(listOf(SkuDetails("a", "$3"), SkuDetails("b", "$4")))
        InAppPurchaseHandler.notifyPurchaseBehaviorAttached(emptyList())
        idle()

        // Only the first SKU's price is kept, and the later empty list neither clears it nor sends
        // a second ready status.
        assertEquals("$3", InAppPurchaseHandler.purchasePrice())
        assertEquals(listOf("OnPurchaseReadyToPurchase"), unity.statuses)
    }

    @Test
    fun noAdsOnAnExcludedDevice() {
        // With Build reporting this manufacturer and device, shouldShowAd answers false even
        // though nothing was purchased.
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setDevice("dm2q")

        assertFalse(AdUtils().shouldShowAd())
    }

    @Test
    fun adInitializerTellsUnityAndSetsTheAudio() {
        var initialized = false
        AdInitializer.initialize(object : AdInitializerListener {
            override fun onInitialized() {
                initialized = true
            }
        })
        AdInitializer.setAudioEnabled(false)
        idle()

        assertTrue(initialized)
        // setAudioEnabled(false) is checked through the SDK's muted setting, read for the same
        // application instance.
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).settings.isMuted)
    }
}
