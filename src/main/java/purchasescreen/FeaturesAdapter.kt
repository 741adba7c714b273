/*
 * Shows FeatureItem rows in a RecyclerView. Every position uses one layout, each ViewHolder looks
 * up its title and description views once when created, and onBindViewHolder copies the item's two
 * strings into them.
 */
package purchasescreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import userinteraction.R

/** The purchase screen's feature list: a title and a description a row. */
class FeaturesAdapter(private val items: List<FeatureItem>) : RecyclerView.Adapter<FeaturesAdapter.ViewHolder>() {

    /**
     * Caching the two lookups here spares a findViewById per bind as rows are recycled.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.feature_title)
        val description: TextView = view.findViewById(R.id.feature_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_feature, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.description.text = items[position].description
    }

    override fun getItemCount() = items.size
}
