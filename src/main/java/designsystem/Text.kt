/*
 * Wraps Material's Text so that every call gets the medium body style from TextStyles.
 */
package designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import typography.TextStyles

/** Body text of the design system. */
@Composable
fun Text(text: String, modifier: Modifier = Modifier) {
    androidx.compose.material.Text(text, modifier, style = TextStyles.Body.medium)
}
