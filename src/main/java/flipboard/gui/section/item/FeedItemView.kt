/*
 * Base view for a single feed item. bind stores the item and section and then calls the subclass's
 * onBind, which reads them. The item property reads the lateinit field, so it throws if read
 * before the first bind.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import items.ViewItem
import flipboard.gui.section.SectionViewUsageTracker
import flipboard.model.FeedItem
import flipboard.service.Section

/**
 * A common base class for views that show a single [FeedItem] of a section
 */
abstract class FeedItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SectionItem, ViewItem {
    protected lateinit var feedItem: FeedItem
    override val item: FeedItem get() = feedItem
    override val view: View get() = this
    protected var section: Section? = null
    var sectionViewUsageTracker: SectionViewUsageTracker? = null

    abstract fun onBind()

    /**
     * Both fields are set before onBind runs, so subclasses can rely on them there.
     */
    override fun bind(previousSection: Section?, section: Section, item: FeedItem) {
        feedItem = item
        this.section = section
        onBind()
    }

    override fun consumeOffset(offset: Int): Boolean {
        return false
    }

    /**
     * Returns its argument unchanged; subclasses override this to react to activation.
     */
    override fun applyActive(active: Boolean): Boolean {
        return active
    }

    override fun isVideo() = false
}
