package e0

import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import c0.y_2
import c0.z_2

/** Stand-in for the minified androidx.compose.material.OutlinedTextFieldKt. */
object v0_2 {
    @Composable
    @JvmStatic fun a(
        value: String, onValueChange: (String) -> Unit, enabled: Boolean, label: @Composable () -> Unit,
        placeholder: @Composable () -> Unit, singleLine: Boolean, maxLines: Int, isError: Boolean,
        keyboardOptions: z_2, keyboardActions: y_2, colors: l1_2
    ) = OutlinedTextField(
        value = value, onValueChange = onValueChange, enabled = enabled, label = label, placeholder = placeholder,
        isError = isError, keyboardOptions = keyboardOptions.options, keyboardActions = keyboardActions.actions,
        singleLine = singleLine, maxLines = maxLines, colors = colors.colors
    )
}
