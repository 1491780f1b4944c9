/*
 * A Compose confirm-or-cancel alert built on Material's AlertDialog, with optional title and body
 * slots.
 */
package dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An alert with a confirm and a dismiss button. Confirm runs onConfirm (by default it only closes
 * the dialog through onDismissRequest); dismiss runs onDismiss, then onDismissRequest.
 */
@Composable
fun ConfirmationDialog(
    onDismissRequest: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit = onDismissRequest,
    modifier: Modifier = Modifier,
    dismissText: String,
    onDismiss: (() -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
) {
    // Material also calls onDismissRequest on Back or a tap outside, so those paths skip
    // onDismiss. A null title or text leaves that slot out.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        modifier = modifier,
        dismissButton = {
            TextButton(onClick = {
                onDismiss?.invoke()
                onDismissRequest()
            }) { Text(dismissText) }
        },
        title = title,
        text = text,
    )
}
