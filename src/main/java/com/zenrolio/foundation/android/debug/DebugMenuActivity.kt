/*
 * The debug menu screen. Locked, it shows only the password field. Unlocked, it shows the menu's
 * own switches, then one section per category of DebugMenu with its items, a row that opens the
 * event log and one that copies the device id hash. It is built again whenever the menu is switched
 * on or off.
 */
package com.zenrolio.foundation.android.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.getSystemService
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.debug.LogFragment
import com.zenrolio.foundation.android.userinteraction.preference.PreferencesRecyclerView

class DebugMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Debug menu"
        // Only on a first create. After recreation the fragment manager restores the fragment, and
        // adding another would stack a second menu.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, DebugMenuFragment()).commit()
        }
    }

    class DebugMenuFragment : PreferenceFragmentCompat() {
        /**
         * Rebuilding needs a context, which requireContext only gives while the fragment is added.
         */
        private val onEnabledChanged: (Boolean) -> Unit = { if (isAdded) buildScreen() }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Registered here and removed in onDestroy, so the menu rebuilds whenever DebugMenu is
            // switched on or off while the fragment lives.
            DebugMenu.addEnabledListener(onEnabledChanged)
            buildScreen()
        }

        override fun onDestroy() {
            DebugMenu.removeEnabledListener(onEnabledChanged)
            super.onDestroy()
        }

        /**
         * Swaps in the library's PreferencesRecyclerView and gives it the layout manager the base
         * class would create.
         */
        override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView =
            PreferencesRecyclerView(inflater.context).apply { layoutManager = onCreateLayoutManager() }

        private fun buildScreen() {
            // Each build makes a fresh screen and replaces the old one, so no rows from a previous
            // state remain.
            val screen = preferenceManager.createPreferenceScreen(requireContext())
            screen.addPreference(EditTextPreference(requireContext()).apply {
                key = "DEBUG_MENU_PRIVATE_TEXT"
                title = "Password"
                // The field is persisted under its key like any EditTextPreference; the summary
                // shows DebugMenu.isEnabled at build time.
                summary = if (DebugMenu.isEnabled) "Unlocked" else "Locked: enter the password"
            })
            if (DebugMenu.isEnabled) {
                addSwitch(screen, "Debug menu enabled", "PREF_DEBUG_MENU_IS_ENABLED")
                addSwitch(screen, "Toast each analytics event", "PREF_DEBUG_MENU_EVENTS_TOAST")
                addSwitch(screen, "Toast at startup", "PREF_DEBUG_MENU_STARTUP_TOAST")
                addSwitch(screen, "Toast the ads stack at startup", "PREF_DEBUG_MENU_STARTUP_ADS")
                // Added before the registered categories. If getCategories yields the same title,
                // addCategory returns this group, and those items land after the test switches.
                val ads = addCategory(screen, DebugMenu.adsCategory)
                addSwitch(ads, "Test banner ads", "DEBUG_MENU_TEST_BANNER_ADS")
                addSwitch(ads, "Test interstitial ads", "DEBUG_MENU_TEST_INTERSTITIAL_ADS")
                addSwitch(ads, "Test rewarded ads", "DEBUG_MENU_TEST_REWARDED_ADS")
                addSwitch(ads, "Test native ads", "DEBUG_MENU_TEST_NATIVE_ADS")
                addSwitch(ads, "Test app open ads", "DEBUG_MENU_TEST_APPOPEN_ADS")
                addSwitch(ads, "Test cross-promo banner", "DEBUG_MENU_TEST_CROSSPROMO_BANNER_ADS")
                // Sections follow the order in which getCategories yields them.
                for ((category, items) in DebugMenu.getCategories()) {
                    val group = addCategory(screen, category)
                    items.forEach { group.addPreference(createItem(it)) }
                }
                // Both fixed rows come last, after every registered category.
                addCategory(screen, DebugMenu.loggingCategory).addPreference(Preference(requireContext()).apply {
                    title = "Event log"
                    setOnPreferenceClickListener { openEventLog() }
                })
                addCategory(screen, DebugMenu.copyTokensCategory).addPreference(Preference(requireContext()).apply {
                    title = "Device id hash"
                    setOnPreferenceClickListener { copy(DebugMenu.getDeviceIdHash()) }
                })
            }
            preferenceScreen = screen
        }

        /** The screen itself stands for the category without a header; a category met again is reused. */
        private fun addCategory(screen: PreferenceGroup, category: DebugMenu.MenuCategory): PreferenceGroup {
            // Items of noCategory go straight onto the screen, with no header.
            if (category == DebugMenu.noCategory) return screen
            // Categories are keyed by title, so two categories with the same title share one
            // section.
            screen.findPreference<PreferenceCategory>(category.title)?.let { return it }
            val group = PreferenceCategory(requireContext()).apply {
                key = category.title
                title = category.title
                summary = category.summary
            }
            screen.addPreference(group)
            // With zero children shown, the section stays collapsed behind an expand row until
            // tapped.
            if (category.collapsed) group.initialExpandedChildrenCount = 0
            return group
        }

        private fun addSwitch(group: PreferenceGroup, title: String, key: String) {
            // Each switch stores its value under its key through the preference manager, so it
            // keeps its state across rebuilds.
            group.addPreference(SwitchPreferenceCompat(requireContext()).apply {
                this.key = key
                this.title = title
            })
        }

        /**
         * The when covers both kinds of DebugMenuItem, so a new kind must be handled here.
         */
        private fun createItem(item: DebugMenuItem): Preference = when (item) {
            is DebugMenuItem.ActionMenuItem -> SwitchPreferenceCompat(requireContext()).apply {
                key = item.key
                title = item.title
                summary = item.summary
                // Returning true lets the switch take the new value even when the item has no
                // handler.
                setOnPreferenceChangeListener { _, newValue ->
                    item.handler?.onAction(requireActivity(), newValue)
                    true
                }
            }
            is DebugMenuItem.PreferenceMenuItem -> Preference(requireContext()).apply {
                title = item.title
                summary = item.summary
                // Returning true marks the click handled, with or without a handler.
                setOnPreferenceClickListener { preference ->
                    item.handler?.onPreferenceClick(requireActivity(), preference)
                    true
                }
            }
        }

        private fun openEventLog(): Boolean {
            // Replaces the whole activity content and joins the back stack, so Back returns to the
            // menu.
            parentFragmentManager.beginTransaction()
                .replace(android.R.id.content, LogFragment())
                .addToBackStack(null)
                .commit()
            return true
        }

        private fun copy(text: String): Boolean {
            // When no clipboard service is returned, nothing is copied, yet the toast still shows.
            requireContext().getSystemService<ClipboardManager>()?.setPrimaryClip(ClipData.newPlainText("token", text))
            Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show()
            return true
        }
    }
}
