/*
 * Renders ConfirmationDialog inside AppTheme and records the order in which its callbacks fire.
 * With both handlers, confirm runs only onConfirm, and dismiss runs onDismiss and then
 * onDismissRequest. Without onConfirm, the confirm button falls back to onDismissRequest.
 */
package dialogs

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import testing.composeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class ConfirmationDialogTest {
    @get:Rule val compose = composeRule()

    /**
     * Records callback names in the order they fire, so a test can assert both which callbacks ran
     * and their sequence.
     */
    private val calls = mutableListOf<String>()

    private fun show(withConfirm: Boolean) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme {
                if (withConfirm) {
                    ConfirmationDialog(
                        onDismissRequest = { calls += "close" }, confirmText = "Leave",
                        onConfirm = { calls += "confirm" }, dismissText = "Cancel",
                        onDismiss = { calls += "dismiss" },
                    )
                } else {
                    // Neither onConfirm nor onDismiss is passed, so only onDismissRequest can be
                    // recorded.
                    ConfirmationDialog(onDismissRequest = { calls += "close" }, confirmText = "Edit", dismissText = "Post")
                }
            }
        }
    }

    @Test
    fun confirmRunsOnConfirmAndCancelRunsOnDismissThenCloses() {
        show(withConfirm = true)
        compose.onNodeWithText("Leave").performClick()
        // Confirming does not close the dialog when onConfirm is given. That is why Cancel is
        // still there to click.
        assertEquals(listOf("confirm"), calls)
        compose.onNodeWithText("Cancel").performClick()
        // The dismiss button runs onDismiss before onDismissRequest.
        assertEquals(listOf("confirm", "dismiss", "close"), calls)
    }

    @Test
    fun confirmWithoutOnConfirmClosesTheDialog() {
        show(withConfirm = false)
        compose.onNodeWithText("Edit").performClick()
        assertEquals(listOf("close"), calls)
    }
}
