/*
 * Row body for a content entry. Unless it skips, it renders ItemRowContent with the held item and
 * click handler. It passes on bits from the parent mask, plus the fixed bit 8.
 */
package app.flip.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.flip.model.ContentItem

internal class ItemRowContentLambda(
    private val item: ContentItem,
    private val onClick: () -> Unit,
    private val parentChanged: Int,
) : Function3<RowScope, Composer, Int, Unit> {
    override operator fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when changed masked by 0x51 equals 16 and the composer allows skipping.
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1026501467,
                    changed,
                    -1,
                    "com.example.flip_compose.ui.Content.<anonymous>.<anonymous>.<anonymous> (CreateFlipContentScreen.kt:267)",
                )
            }
            // The item must be a ContentItem.Content, or the cast throws. Example: for
            // parentChanged 0x380000, shifting right by 15 gives 0x70, masking with 0x70 keeps
            // 0x70, and or 8 gives 0x78.
            ItemRowContent(item as ContentItem.Content, onClick, composer, parentChanged shr 15 and 0x70 or 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
