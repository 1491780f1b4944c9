/*
 * Holds the current login flag and the source label builder.
 */
package misc

import android.content.Context
import flipboard.service.FlipboardManager

object LoginState {
    /** The user is signed in (not a guest). */
    val isLoggedIn: Boolean get() = FlipboardManager.instance.user.isLoggedIn
}

object SourceLabel {
    /** "Source · Author", or whichever of the two is known. */
    fun buildLabel(context: Context, source: String?, author: String?): String? =
        listOfNotNull(source?.takeIf { it.isNotBlank() }, author?.takeIf { it.isNotBlank() && it != source }).joinToString(" · ").ifEmpty { null }
}
