/*
 * Holds one shared composable header lambda for choosing URL content, built once as an object
 * property.
 */
package app.flip.content

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import resources.R

object SelectUrlContentSingletons {
    /**
     * Uses 16sp text on the same 20sp line height as the magazine header, which uses 14sp.
     */
    val urlContentHeader: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.content_type_url),
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp,
            ),
        )
    }
}
