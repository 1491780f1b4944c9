/*
 * A vertical list rebuilt on every bind. It clears its children, adds the franchise title as a
 * TextView, then adds one full-width SectionLinkView per section-link entry, each bound with the
 * host section.
 */
package flipboard.gui.community

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.brivoria.SectionLinkView
import com.flipboard.data.models.FranchiseItem
import com.flipboard.data.models.SectionLinkItem
import flipboard.model.FeedItem
import flipboard.service.Section

/** The follow-discovery card: the franchise's title over one follow row per linked section. */
class FollowDiscoveryListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun bind(section: Section, item: FranchiseItem<FeedItem>) {
        removeAllViews()
        addView(TextView(context).apply { text = item.title })
        // Entries that are not section links are skipped without a row.
        item.items.filterIsInstance<SectionLinkItem<FeedItem>>().forEach { link ->
            addView(SectionLinkView(context).apply { bind(link, section) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
