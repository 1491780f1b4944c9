/*
 * Shows a group header's title and, only when the row carries a section link, a button that passes
 * that link to onSectionLinkClick. bind stores the row, so the click listener, set once at
 * creation, reads whichever row the recycled holder currently shows.
 */
package flipboard.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.Layouts
import app.resources.ResourceIds

internal class GroupHeaderViewHolder(parent: ViewGroup, private val eventHandler: TvHomeView.EventHandler)
    : RowViewHolder(LayoutInflater.from(parent.context).inflate(Layouts.tvGroupHeader, parent, false)) {

    private lateinit var groupHeaderItem: GroupHeaderRow

    private val titleView = itemView.findViewById<TextView>(ResourceIds.groupHeaderTitle)
    private val linkButton = itemView.findViewById<View>(ResourceIds.groupHeaderLink).apply {
        setOnClickListener { handleClick(it) }
    }

    override fun bind(row: ContentRow) {
        groupHeaderItem = row as GroupHeaderRow

        titleView.text = groupHeaderItem.title
        linkButton.visibility = if (groupHeaderItem.sectionLink != null) View.VISIBLE else View.GONE
    }

    private fun handleClick(view: View) {
        groupHeaderItem.sectionLink?.let(eventHandler::onSectionLinkClick)
    }
}
