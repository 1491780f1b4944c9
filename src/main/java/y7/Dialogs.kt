/*
 * Passes its arguments to ConfirmationDialog unchanged. dismissText, title and text are passed by
 * name, so they bind to those parameters whatever their position there.
 */
package y7

import androidx.compose.runtime.Composable
import dialogs.ConfirmationDialog

object Dialogs {
    @Composable
    fun confirmationDialog(
        onDismissRequest: () -> Unit,
        confirmText: String,
        onConfirm: () -> Unit,
        dismissText: String,
        title: @Composable () -> Unit,
        text: @Composable () -> Unit,
    ) {
        ConfirmationDialog(onDismissRequest, confirmText, onConfirm, dismissText = dismissText, title = title, text = text)
    }
}
