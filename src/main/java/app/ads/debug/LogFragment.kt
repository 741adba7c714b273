/*
 * Shows the app's recorded log entries as a list of timestamped lines, filtered by three
 * checkboxes. Each checkbox change calls refreshLog with the current state of all three boxes.
 * refreshLog filters the entries held from LogStore, formats each one as text and installs a new
 * LogAdapter. The adapter colours each line by the first banner event name its text contains.
 */
package app.ads.debug

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.ListFragment
import analytics.DebugEntry
import analytics.VerboseEntry
import com.zenrolio.foundation.android.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.LogStore

class LogFragment : ListFragment() {

    /**
     * Formats entry times as 24-hour clock time without the date, in the device's default locale.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Read once when the fragment is constructed, and every refresh filters this same value.
     */
    private val entries = LogStore.instance.entries()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_debug_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val showDebugCheckBox = view.findViewById<CheckBox>(R.id.show_debug)
        val showVerboseCheckBox = view.findViewById<CheckBox>(R.id.show_verbose)
        val bannerOnlyCheckBox = view.findViewById<CheckBox>(R.id.banner_only)

        showDebugCheckBox.setOnCheckedChangeListener { _, isChecked ->
            refreshLog(isChecked, bannerOnlyCheckBox.isChecked, showVerboseCheckBox.isChecked)
        }

        showVerboseCheckBox.setOnCheckedChangeListener { _, isChecked ->
            refreshLog(showDebugCheckBox.isChecked, bannerOnlyCheckBox.isChecked, isChecked)
        }

        // Toggling banner-only unchecks the debug and verbose boxes. If either was checked, its
        // own listener fires and refreshes first, and the last call applies the final state.
        bannerOnlyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            showDebugCheckBox.isChecked = false
            showVerboseCheckBox.isChecked = false
            refreshLog(showDebugCheckBox.isChecked, isChecked, showVerboseCheckBox.isChecked)
        }

        // Builds the list once for the initial box states, because the listeners only fire on
        // later changes.
        refreshLog(showDebugCheckBox.isChecked, bannerOnlyCheckBox.isChecked, showVerboseCheckBox.isChecked)
    }

    private fun refreshLog(
        showDebug: Boolean,
        bannerOnly: Boolean,
        showVerbose: Boolean
    ) {
        // Banner-only mode keeps just the listed event names and ignores the debug and verbose
        // flags. Otherwise debug and verbose entries are dropped unless their box is checked.
        val visibleEntries = entries
            .asSequence()
            .run {
                if (bannerOnly) {
                    val bannerInteractionEvents = setOf(
                        "FirstBannerAdsLoadTime",
                        "BannerAdsRequest",
                        "BannerAdsFail",
                        "BannerAdsLoad",
                        "BannerAdsDisplay",
                        "BannerAdsClick"
                    )

                    filter { it.first.name in bannerInteractionEvents }
                } else {
                    filter { showDebug || it.first !is DebugEntry }
                        .filter { showVerbose || it.first !is VerboseEntry }
                }
            }
            .map { (entry, time) ->
                val timestamp = timeFormat.format(Date(time))
                // An entry with no parameters gets no suffix, so a BannerAdsClick entry at
                // 14:03:22 becomes "14:03:22 BannerAdsClick".
                val parameters = if (entry.parameters.isNotEmpty()) " ${ entry.parameters.toList() }" else ""
                "$timestamp ${entry.name}$parameters"
            }
            .toList()

        // A new adapter replaces the previous list on every refresh.
        setListAdapter(LogAdapter(visibleEntries, requireContext()))
    }

    private class LogAdapter(entries: List<String>, context: Context) :
        ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, entries) {

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val view = super.getView(position, convertView, parent)
            val textView = view.findViewById<TextView>(android.R.id.text1)

            // Checks run in order, so the first matching name picks the colour. A line such as
            // "14:03:22 BannerAdsClick" matches none of them and uses the debug_log_text colour.
            val text = getItem(position) ?: ""
            textView.setTextColor(when {
                text.contains("BannerAdsRequest") -> Color.parseColor("#2196F3")
                text.contains("BannerAdsFail") -> Color.parseColor("#F44336")
                text.contains("BannerAdsLoad") -> Color.parseColor("#FF9800")
                text.contains("BannerAdsDisplay") -> Color.parseColor("#4CAF50")
                else -> context.getColor(R.color.debug_log_text)
            })

            return view
        }
    }
}
