/*
 * Supplies lazy-list item content for an action entry. It either skips recomposition or emits
 * ItemRow, whose row body is a remembered ItemRowActionLambda holding the same item, click handler
 * and parent mask. Trace start and end calls surround that work only while a trace is running.
 */
package app.flip.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.flip.model.ContentItem

/**
 * Wraps the action item in an [ItemRow].
 */
private class ItemActionLambda(
    private val item: ContentItem,
    private val onClick: () -> Unit,
    private val parentChanged: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when changed, masked by 0x51, equals 16 and the composer also allows
        // skipping. Any other mask causes ItemRow to be emitted again.
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    530201030,
                    changed,
                    -1,
                    "com.example.flip_compose.ui.Content.<anonymous>.<anonymous> (CreateFlipContentScreen.kt:273)",
                )
            }
            // The key given to composableLambda is the one ItemRowActionLambda traces under. The
            // row body is remembered in composition under that key.
            ItemRow(
                composableLambda(composer, 855662010, true, ItemRowActionLambda(item, onClick, parentChanged)),
                composer,
                6,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
