/*
 * Row body for an action entry. Unless it skips, it renders ItemRowAction with the held item and
 * click handler. It passes on bits taken from the parent's changed mask.
 */
package app.flip.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.flip.model.ContentItem

internal class ItemRowActionLambda(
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
                    855662010,
                    changed,
                    -1,
                    "com.example.flip_compose.ui.Content.<anonymous>.<anonymous>.<anonymous> (CreateFlipContentScreen.kt:274)",
                )
            }
            // The item must be a ContentItem.Action, or the cast throws. Example: for
            // parentChanged 0x200000, shifting right by 15 gives 0x40, and masking with 0x70 keeps
            // 0x40.
            ItemRowAction(item as ContentItem.Action, onClick, composer, parentChanged shr 15 and 0x70)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
