package flipboard.gui.section.item

import android.content.Context
import e8.ClipboardHelper

/**
 * Closes the menu first, then copies the comment text to the clipboard.
 */
internal class CopyCommentAction(
    val context: Context,
    val text: String,
    val menuExpanded: j0.w0_2<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        ClipboardHelper.copyText(context, text)
    }
}
