/*
 * Hosts a Compose action row inside the classic View hierarchy. Content() reads the three
 * mutableStateOf-backed properties, so setting any of them from view code recomposes the bar, and
 * the click callback is passed straight through to CoreActions.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import theme.AppTheme

class CoreActionsBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        AbstractComposeView(context, attrs, defStyle) {

    val coreActionStates: CoreActionStates by mutableStateOf(CoreActionStates())

    var centerAllActions: Boolean by mutableStateOf(false)

    var isBackgroundAlwaysDark: Boolean by mutableStateOf(false)

    /**
     * Unlike the properties above, this is not snapshot state, so assigning it does not by itself
     * trigger a recomposition.
     */
    var onCoreActionClick: ((actionType: ActionType, fromLongPress: Boolean) -> Unit)? = null

    @Composable
    override fun Content() {
        AppTheme {
            CoreActions(coreActionStates, centerAllActions, isBackgroundAlwaysDark, onCoreActionClick)
        }
    }
}
