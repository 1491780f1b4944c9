/*
 * A text view showing the publisher name and a relative publish time joined by a bullet; a missing
 * part is dropped.
 */
package flipboard.gui.section

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import flipboard.gui.FLTextView
import flipboard.model.FeedItem
import flipboard.service.Section

/** An item's byline: its publisher and how long ago it was published. */
class AttributionPublisher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLTextView(context, attrs) {
    fun setData(section: Section, item: FeedItem) {
        // dateCreated is read as seconds and multiplied into milliseconds; 0 or less means no time
        // is shown and only the publisher remains.
        val time = item.dateCreated.takeIf { it > 0 }?.let { DateUtils.getRelativeTimeSpanString(it * 1000).toString() }
        text = listOfNotNull(item.publisherName(), time).joinToString(" • ")
    }
}
