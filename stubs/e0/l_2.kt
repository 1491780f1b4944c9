package e0

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.runtime.Composable

/** Stand-in for the minified androidx.compose.material.CheckboxKt. */
object l_2 {
    @Composable
    @JvmStatic fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, colors: CheckboxColors) =
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, colors = colors)
}
