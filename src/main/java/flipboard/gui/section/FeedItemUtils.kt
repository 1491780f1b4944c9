package flipboard.gui.section

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import flipboard.model.FeedItem
import flipboard.service.Section

object FeedItemUtils {
    /** "source • section • author • time" of a story, as asked, in [color]; null when nothing is known. */
    fun buildDescription(context: Context, section: Section?, item: FeedItem?, color: Int, showSection: Boolean, showAuthor: Boolean, showTime: Boolean): CharSequence? {
        val parts = listOfNotNull(
            item?.sourceDomain,
            section?.title.takeIf { showSection },
            item?.authorDisplayName.takeIf { showAuthor },
            item?.dateCreated?.takeIf { showTime && it > 0 }?.let { DateUtils.getRelativeTimeSpanString(it * 1000).toString() },
        ).filter { it.isNotEmpty() }
        if (parts.isEmpty()) return null
        return SpannableString(parts.joinToString(" • ")).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /** A follower count for display: "950", "1.2K", "3.4M". */
    fun formatFollowers(count: Int): String = when {
        count < 1000 -> count.toString()
        count < 1_000_000 -> String.format("%.1fK", count / 1000.0).replace(".0K", "K")
        else -> String.format("%.1fM", count / 1_000_000.0).replace(".0M", "M")
    }
}
