/*
 * Renders one row of a lazy list of mentions. It folds into the changed mask whether the item
 * scope and index changed, then either skips or emits MentionRow for mentions[index] with the
 * shared click handler. The order is fixed: scope bits first, then index bits, then the skip test
 * on the combined mask.
 */
package app.flip.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.mentions.MentionRow
import app.feed.item.MentionItem

private class ItemsRenderer(
    private val mentions: List<MentionItem>,
    private val onClick: (MentionItem) -> Unit,
    private val outerChanged: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        items: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val dirty =
            if (changed and 0b1110 == 0) {
                // The composer compares the scope only when bits 1–3 of changed are all zero. It
                // adds 0b0100 if the scope changed and 0b0010 if it did not.
                changed or if (composer.changed(items)) 0b0100 else 0b0010
            } else {
                changed
            }
        val dirty1 =
            if (changed and 0b01110000 == 0) {
                // The index is compared the same way, but only when bits 4–6 are zero.
                dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
            } else {
                dirty
            }
        // Example: changed 0x80, with scope and index unchanged, gives 0x92. That passes the mask
        // test, so the row skips if the composer allows. Changed 0 gives 0x12, which fails the
        // test, so the row renders.
        if (dirty1 and 0b01011011011 != 0b010010010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty1,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)",
                )
            }
            // Throws if index is outside mentions.
            val mention = mentions[index]
            MentionRow(
                modifier = Modifier,
                item = mention,
                onClick = onClick,
                composer = composer,
                changed = outerChanged shr 9 and 0x380 or 0x46,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
