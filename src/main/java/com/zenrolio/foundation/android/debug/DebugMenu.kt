/*
 * Keeps one process-wide registry of debug menu items grouped by category, along with stored flags
 * that switch debug features on. Whether the menu is on or unlocked comes from comparing the app
 * signature with a stored key, or from a typed password checked by XOR against an encoded byte
 * array. The password setting gets onPasswordChanged as its callback, which can switch isEnabled
 * on. The isEnabled setting gets notifyListeners as its callback, which relays values to
 * registered listeners. Items are added through the add methods and read back through
 * getCategories, sorted by category title, and openDebugMenu starts the activity that shows them.
 */
package com.zenrolio.foundation.android.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.preference.Preference
import com.zenrolio.foundation.android.ApplicationDelegateBase
import signature.AppSignatureProvider
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.TreeMap
import kotlin.experimental.xor
import settings.DebugSetting

object DebugMenu {
    /**
     * Plain ArrayList with no locking; adding or removing a listener from inside a callback while
     * notifyListeners loops makes the loop throw ConcurrentModificationException.
     */
    private val enabledListeners: MutableList<(Boolean) -> Unit> = ArrayList()

    // Categories
    @JvmField
    val noCategory = MenuCategory("_no_category_")
    @JvmField
    val adsCategory = MenuCategory("Ads", collapsed = true)
    @JvmField
    val loggingCategory = MenuCategory("Logging")
    @JvmField
    val localizationCategory = MenuCategory("Localization")
    @JvmField
    val performanceCategory = MenuCategory("Performance")
    @JvmField
    val remoteConfigCategory = MenuCategory("Remote config")
    @JvmField
    val copyTokensCategory = MenuCategory("Copy different tokens", collapsed = true)
    @JvmField
    val purchasesCategory = MenuCategory("Purchases", collapsed = true)

    /**
     * Keys are ordered and matched only by title through compareTo, so two categories with the
     * same title but a different summary or collapsed share one entry, and the first key inserted
     * stays.
     */
    private val categories = TreeMap<MenuCategory, MutableList<DebugMenuItem>>()

    // Placeholder: the app signature bytes, also used as the key that encodes the password
    private val key: ByteArray = ByteArray(20)

    // Placeholder: the password, XOR-encoded with key
    private val expectedDigest: ByteArray = ByteArray(4)

    // The text matches when each character XOR-ed with key gives expectedDigest
    private fun matchesSignature(value: String): Boolean {
        // Length is checked first, so a 5-character input fails at once against the 4 bytes of
        // expectedDigest; this also keeps value[i] and key[i] in range.
        if (value.length != expectedDigest.size) return false
        for (i in expectedDigest.indices) {
            // toByte keeps only the low 8 bits of each character's code before the XOR.
            if ((value[i].code.toByte() xor key[i]) != expectedDigest[i]) {
                return false
            }
        }
        return true
    }

    /**
     * Starts from the stored text, or an empty default, and gives onPasswordChanged to the setting
     * as its callback.
     */
    val pwd: String by object : DebugSetting<String>(
        "DEBUG_MENU_PRIVATE_TEXT",
        DebugSetting.current().getString("DEBUG_MENU_PRIVATE_TEXT", "") as String,
        ::onPasswordChanged
    ) {}

    /**
     * Must stay above isEnabled and isUnlocked, whose initializers read it; object properties
     * initialize top to bottom, so placing it below them would make them read false.
     */
    private val isSignatureValid = key.contentEquals(AppSignatureProvider.getSignature())

    @JvmStatic
    var isEnabled: Boolean by object : DebugSetting<Boolean>(
        "PREF_DEBUG_MENU_IS_ENABLED",
        DebugSetting.current().getBoolean("PREF_DEBUG_MENU_IS_ENABLED", isSignatureValid),
        ::notifyListeners
    ) {}

    /**
     * Computed once when the object loads; a later correct password sets isEnabled but leaves this
     * field unchanged.
     */
    @JvmField
    val isUnlocked: Boolean = isSignatureValid || matchesSignature(pwd)

    @JvmStatic
    var isEventsToastEnabled: Boolean by object : DebugSetting<Boolean>("PREF_DEBUG_MENU_EVENTS_TOAST", DebugSetting.current().getBoolean("PREF_DEBUG_MENU_EVENTS_TOAST", false), null) {}

    @JvmStatic
    var isStartupToastEnabled: Boolean by object : DebugSetting<Boolean>("PREF_DEBUG_MENU_STARTUP_TOAST", DebugSetting.current().getBoolean("PREF_DEBUG_MENU_STARTUP_TOAST", false), null) {}

    @JvmStatic
    var isAdsStackStartupToastEnabled: Boolean by object : DebugSetting<Boolean>("PREF_DEBUG_MENU_STARTUP_ADS", DebugSetting.current().getBoolean("PREF_DEBUG_MENU_STARTUP_ADS", false), null) {}

    @JvmStatic
    var isTestBannerAds: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_BANNER_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_BANNER_ADS", false), null) {}

    @JvmStatic
    var isTestInterstitialAds: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_INTERSTITIAL_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_INTERSTITIAL_ADS", false), null) {}

    @JvmStatic
    var isTestRewardedAds: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_REWARDED_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_REWARDED_ADS", false), null) {}

    @JvmStatic
    var isTestNativeAds: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_NATIVE_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_NATIVE_ADS", false), null) {}

    @JvmStatic
    var isTestAppOpenAds: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_APPOPEN_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_APPOPEN_ADS", false), null) {}

    @JvmStatic
    var isTestCrossPromoBanner: Boolean by object : DebugSetting<Boolean>("DEBUG_MENU_TEST_CROSSPROMO_BANNER_ADS", DebugSetting.current().getBoolean("DEBUG_MENU_TEST_CROSSPROMO_BANNER_ADS", false), null) {}


    private fun onPasswordChanged(newValue: String) {
        // A wrong password leaves isEnabled as it is rather than turning it off.
        if (matchesSignature(newValue)) {
            isEnabled = true
        }
    }

    /**
     * Each callback in enabledListeners receives the new isEnabled value, in list order.
     */
    private fun notifyListeners(newValue: Boolean) {
        for (listener in enabledListeners) {
            listener(newValue)
        }
    }

    /** The listener hears each change of isEnabled. */
    fun addEnabledListener(listener: (Boolean) -> Unit) {
        enabledListeners.add(listener)
    }

    /**
     * Removes the first entry equal to the argument, so callers pass the same instance they added;
     * a listener that was never added is ignored.
     */
    fun removeEnabledListener(listener: (Boolean) -> Unit) {
        enabledListeners.remove(listener)
    }

    @JvmStatic
    fun addKeyedActionItem(category: MenuCategory, title: String, key: String): DebugMenuItem {
        return addActionItem(category, title, null, key, null)
    }

    @JvmStatic
    fun addActionItem(category: MenuCategory, title: String, summary: String? = null, key: String, handler: ActionHandler? = null): DebugMenuItem {
        val item: DebugMenuItem = DebugMenuItem.ActionMenuItem(title, summary, key, handler)
        // getOrPut creates a category's list on its first item, and items keep insertion order
        // within it.
        categories.getOrPut(category) { ArrayList() }.add(item)
        return item
    }

    @JvmStatic
    fun addItem(category: MenuCategory, title: String): DebugMenuItem {
        return addPreferenceItem(category, title, null, null)
    }

    @JvmStatic
    fun addPreferenceItem(category: MenuCategory, title: String, summary: String? = null, handler: PreferenceClickListener? = null): DebugMenuItem {
        val item: DebugMenuItem = DebugMenuItem.PreferenceMenuItem(title, summary, handler)
        categories.getOrPut(category) { ArrayList() }.add(item)
        return item
    }

    fun getCategories(): TreeMap<MenuCategory, MutableList<DebugMenuItem>> {
        // Returns the live map rather than a copy, so callers' changes show up in the menu.
        return categories
    }

    fun getDeviceIdHash(): String {
        val androidId = Settings.Secure.getString(ApplicationDelegateBase.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
        val digest = MessageDigest.getInstance("MD5")
        // If no ANDROID_ID string is returned, the !! throws NullPointerException.
        val macro = digest.digest(androidId!!.toByteArray(Charset.forName("UTF-8")))
        val builder = StringBuilder()
        for (macro2 in macro) {
            // Each byte becomes exactly two hex digits: masking gives 0..255, OR 256 forces a
            // three-digit hex string, and substring(1, 3) drops the leading 1; byte 0x0A gives
            // 266, then "10a", then "0a".
            var i = macro2.toInt() and 255
            val format = Integer.toHexString(i or 256)
            i = 1
            val substring: String = format.substring(i, 3)
            builder.append(substring)
        }
        // The 16 MD5 bytes yield 32 hex characters.
        val toUpperCase = builder.toString().uppercase(Locale.getDefault())
        return toUpperCase
    }

    @JvmStatic
    fun openDebugMenu(context: Context) {
        // No check of isEnabled or isUnlocked happens here; the activity starts whenever this is
        // called.
        context.startActivity(Intent(context, DebugMenuActivity::class.java))
    }

    fun interface ActionHandler {
        /**
         * newValue is typed Any, so each handler casts it itself.
         */
        fun onAction(activity: Activity, newValue: Any)
    }

    fun interface PreferenceClickListener {
        fun onPreferenceClick(activity: Activity, preference: Preference)
    }

    data class MenuCategory(
        val title: String, val summary: String? = null, val collapsed: Boolean = false
    ) : Comparable<MenuCategory> {
        override operator fun compareTo(other: MenuCategory): Int {
            // Only title counts here, while the data class equals compares all three fields, so
            // compareTo can return 0 for categories that are not equal.
            return title.compareTo(other.title)
        }
    }
}
