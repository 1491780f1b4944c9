/*
 * Declares the only two kinds of search list row holder: one built on a presenter's view, and one
 * exposing the ListView inside its row.
 */
package flipboard.gui

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds

sealed class SearchListItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object

    class PresenterViewHolder(val presenter: ContentListener) : SearchListItem(presenter.view)
    class ListViewHolder(itemView: View) : SearchListItem(itemView) {
        val listView = itemView.findViewById(ResourceIds.listView) as ListView
    }
}
