package flipboard.gui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.CommonStrings

/**
 * A singleton object to provide some of the Composables for only ONE place to cache them, so that we don't create a new
 * instance for them each time.
 */
object MagazineInfoDialogComposables {
    /**
     * Held as vals, so every read returns the same lambda instance instead of building a new one
     * at each call site.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(16.dp))
    }
    val labelContent: @Composable () -> Unit = {
        Text(stringResource(CommonStrings.dialogLabel))
    }
    val secondaryLabelContent: @Composable () -> Unit = {
        Text(stringResource(CommonStrings.dialogLabel))
    }
}
