/*
 * Shows string resource IDs as single-choice radio rows in a RecyclerView. At most one row is
 * checked, and each tapped row's resource ID is passed to a callback.
 */
package feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.ItemFeedbackQuizBinding

internal class FeedbackQuizAdapter(
    private val items: List<Int>,
    private val itemClickListener: (label: Int) -> Unit,
) : RecyclerView.Adapter<FeedbackQuizAdapter.QuizViewHolder>() {

    /**
     * Index of the checked row. NO_POSITION (-1) means no row is checked, which holds until the
     * first tap.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        val view = checkNotNull(LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_quiz, parent, false))
        return QuizViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        val label = items[position]
        // The checked state is set on every bind because holders are recycled. Without it, a
        // reused row could keep another row's check.
        holder.binding.radioButton.isChecked = selectedPosition == position
        holder.bindLabel(label)
    }

    inner class QuizViewHolder(
        private val rootView: View,
        private val itemClickListener: (label: Int) -> Unit,
    ) : RecyclerView.ViewHolder(rootView) {

        val binding = ItemFeedbackQuizBinding.bind(rootView)

        fun bindLabel(label: Int) {
            binding.radioButton.text = rootView.context.getString(label)
            itemView.setOnClickListener {
                // Refresh both the previously and the newly selected row.
                notifyItemChanged(selectedPosition)
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct if rows have moved since binding.
                selectedPosition = bindingAdapterPosition
                notifyItemChanged(selectedPosition)
                // Reports the label's resource ID, not the text shown.
                itemClickListener(label)
            }
        }
    }
}
