/*
 * A no-argument callback that first passes false for the menu state to setMenuExpandedPublic, then
 * copies the stored text through ClipboardHelper.copyText with the given context.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState
import android.content.Context
import e8.ClipboardHelper

internal class CopyCommentAction(
    val context: Context,
    val text: String,
    val menuExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        ClipboardHelper.copyText(context, text)
    }
}
