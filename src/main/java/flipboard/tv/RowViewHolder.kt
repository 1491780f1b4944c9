/*
 * Common base, so the adapter can hand any ContentRow to bind.
 */
package flipboard.tv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(row: ContentRow)
}
