/*
 * Gives the flip screens' checkboxes brand red when checked and the secondary text colour when
 * not. It is composable because colorResource reads the current resources.
 */
package app.flip.controls

import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.flip.resources.R

/** The colours of the flip screens' checkboxes. */
object SelectionControlDefaults {
    @Composable
    fun colors(): CheckboxColors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.brand_red), uncheckedColor = colorResource(R.color.text_secondary))
}
