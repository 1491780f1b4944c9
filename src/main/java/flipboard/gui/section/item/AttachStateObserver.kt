/*
 * Registers the commentary observer on the feed item when the view is attached to a window and
 * removes it on detach, so the item holds the observer between those two events.
 */
package flipboard.gui.section.item

import android.view.View
import flipboard.model.FeedItem

class AttachStateObserver internal constructor(item: FeedItem, observer: CommentaryObserver) : View.OnAttachStateChangeListener {
	private val item: FeedItem

	private val observer: CommentaryObserver

	init {
		this.item = item
		this.observer = observer
	}

	public override fun onViewAttachedToWindow(v: View) {
		item.addObserver(observer)
	}

	public override fun onViewDetachedFromWindow(v: View) {
		item.removeObserver(observer)
	}
}
