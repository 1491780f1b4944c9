/*
 * Stateless helpers that turn feed items and sections into display pieces: a coloured byline,
 * short follower counts and name lists, a drawn avatar circle, a title fallback and an image load
 * with a placeholder colour. No function keeps state between calls, so they can be called in any
 * order from any screen that binds an item.
 */
package flipboard.gui.section

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import flipboard.model.FeedItem
import flipboard.service.Section

object FeedItemUtils {
    /** "source • section • author • time" of a story, as asked, in [color]; null when nothing is known. */
    fun buildDescription(context: Context, section: Section?, item: FeedItem?, color: Int, showSection: Boolean, showAuthor: Boolean, showTime: Boolean): CharSequence? {
        // Parts keep a fixed order: source, section, author, time. A part is null when it is
        // missing or switched off, and empty strings are dropped afterwards. dateCreated is in
        // seconds, so it is multiplied by 1000 for the relative time, and a zero or negative date
        // gives no time part. Example: source "Daily", author "Ann", showSection false and no date
        // give "Daily • Ann".
        val parts = listOfNotNull(
            item?.sourceDomain,
            section?.title.takeIf { showSection },
            item?.authorDisplayName.takeIf { showAuthor },
            item?.dateCreated?.takeIf { showTime && it > 0 }?.let { DateUtils.getRelativeTimeSpanString(it * 1000).toString() },
        ).filter { it.isNotEmpty() }
        // When no part is left, the caller gets null rather than an empty line.
        if (parts.isEmpty()) return null
        // One span covers the whole joined text, so the separators take the colour too.
        return SpannableString(parts.joinToString(" • ")).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /** A follower count for display: "950", "1.2K", "3.4M". */
    fun formatFollowers(count: Int): String = when {
        count < 1000 -> count.toString()
        // Thousands keep one decimal and drop a trailing ".0": 1234 gives "1.2K" and 1000 gives
        // "1K". Millions work the same way, so 2000000 gives "2M".
        count < 1_000_000 -> String.format("%.1fK", count / 1000.0).replace(".0K", "K")
        else -> String.format("%.1fM", count / 1_000_000.0).replace(".0M", "M")
    }

    /** A round avatar stand-in for [name]: its first letter on a colour picked from the name, [size] px wide. */
    fun getAvatarPlaceholder(context: Context, name: String?, size: Int): Drawable = object : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
        private val colors = intArrayOf(0xFF5C6BC0.toInt(), 0xFF26A69A.toInt(), 0xFFEF5350.toInt(), 0xFFFFA726.toInt(), 0xFF8D6E63.toInt())

        override fun draw(canvas: Canvas) {
            // floorMod keeps the index in 0..4 even for a negative hash. A null name hashes to 0,
            // so it gets the first colour. The same name always maps to the same colour.
            paint.color = colors[Math.floorMod(name.hashCode(), colors.size)]
            canvas.drawOval(RectF(bounds), paint)
            // The shared paint turns white for the letter after the circle is drawn, which is why
            // the circle colour is set again on every draw.
            paint.color = Color.WHITE
            paint.textSize = bounds.height() * 0.45f
            // A null or blank name leaves only the coloured circle.
            val initial = name?.trim()?.firstOrNull()?.uppercase() ?: return
            // Subtracting half of descent plus ascent moves the baseline so the letter is centred
            // vertically rather than resting on the centre line.
            canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
        }

        override fun getIntrinsicWidth() = size
        override fun getIntrinsicHeight() = size
        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    /** The first of the first [limit] items that has an image. */
    fun findItemWithImage(items: List<FeedItem>?, limit: Int): FeedItem? = items?.take(limit)?.firstOrNull { it.availableImage != null }

    /** Where an item's image comes from: its publisher or author. */
    fun attributionText(item: FeedItem): String? = item.publisherName()

    /** The magazine's owner and contributors as the cover lists them. */
    fun contributorsFor(section: Section, item: FeedItem?): List<cover.Contributor> =
        section.contributors.mapNotNull { c -> c.authorDisplayName?.let { cover.Contributor(it, c.authorImage) } }

    /** Up to [max] names, "A, B and 2 others" style. */
    fun formatNames(names: List<String>, max: Int): String = joinNames(names, max) ?: ""

    /**
     * Lists of up to max names are given in full, with the last one after "&". Longer lists show
     * the first max names and a count: ["A","B","C"] with max 3 gives "A, B & C", and five names
     * with max 2 give "A, B & 3 more". An empty list gives null, which formatNames turns into "".
     */
    fun joinNames(names: List<String>, max: Int): String? = when {
        names.isEmpty() -> null
        names.size == 1 -> names[0]
        names.size <= max -> names.dropLast(1).joinToString(", ") + " & " + names.last()
        else -> names.take(max).joinToString(", ") + " & ${names.size - max} more"
    }

    /** The title an item is shown under: its own, else its text. */
    fun displayTitle(item: FeedItem): String? = item.strippedTitle ?: item.plainText ?: item.text

    /** Loads [url] into [view] at [width]x[height], showing the [placeholderColor] until then. */
    fun loadImage(context: Context, section: Section?, url: String?, view: flipboard.gui.FLMediaView, width: Int, height: Int, placeholderColor: Int) {
        // The colour is set before the load starts, so the view shows it until the image arrives.
        // A null url leaves only the colour.
        view.setBackgroundColor(placeholderColor)
        if (url != null) flipboard.util.ImageLoader.with(context).loadUrl(url).into(view)
    }
}
