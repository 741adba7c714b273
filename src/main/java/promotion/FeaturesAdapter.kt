/*
 * The list of the features promotion screen: the message header (text) first, then one row per
 * feature with its icon, title and description.
 */
package promotion

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrolio.foundation.android.userinteraction.promotion.R
import com.zenrolio.foundation.android.userinteraction.promotion.config.Feature

/**
 * items mixes types. Each Feature becomes a feature row, and every other item is taken as a header
 * and must be a CharSequence, or binding throws ClassCastException.
 */
internal class FeaturesAdapter(private val items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * The view type comes from each item's class, not its position, so a header may sit anywhere
     * in items.
     */
    override fun getItemViewType(position: Int) = if (items[position] is Feature) FEATURE else HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == FEATURE) R.layout.item_features_promotion_feature else R.layout.item_features_promotion_header
        // An anonymous holder is enough because onBindViewHolder looks the views up again on each
        // bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    /**
     * Headers cast itemView itself to TextView, so the header layout's root must be a TextView.
     * Feature rows find three child views by id on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        if (item is Feature) {
            // A Feature holds resource ids, so the icon is set from a drawable resource and the
            // texts from string resources.
            view.findViewById<ImageView>(R.id.feature_icon).setImageResource(item.iconResId)
            view.findViewById<TextView>(R.id.feature_title).setText(item.titleResId)
            view.findViewById<TextView>(R.id.feature_description).setText(item.descriptionResId)
        } else {
            (view as TextView).text = item as CharSequence
        }
    }

    private companion object {
        const val HEADER = 0
        const val FEATURE = 1
    }
}
