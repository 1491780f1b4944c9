/*
 * Forwards each commentary change on a feed item to StatusItemView's static onCommentaryChanged,
 * passing along the view this observer was built with.
 */
package flipboard.gui.section.item

import flipboard.model.FeedItem

class CommentaryObserver internal constructor(statusItemView: StatusItemView) : FeedItem.CommentaryChangedObserver {
	private val statusItemView: StatusItemView

	init {
		this.statusItemView = statusItemView
	}

	override fun onCommentaryChanged(item: FeedItem): Unit {
		StatusItemView.onCommentaryChanged(statusItemView, item)
	}
}
