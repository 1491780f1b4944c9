/*
 * Renders app Compose components in a Robolectric ComponentActivity and checks them through the
 * compose test rule. The test clock is driven by hand, so each step advances exactly one frame.
 * The first test types into FLTextField, whose value is held with remember, and checks that the
 * text shows and that the error text appears only past three characters. The second renders a
 * status menu item and checks its label and its click.
 */
package app.ui.textfield

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import flipboard.gui.section.item.StatusItemSingletons
import org.junit.Assert.assertEquals
import org.junit.Rule
import testing.composeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's Compose code running on the library adapters in stubs/. */
@RunWith(RobolectricTestRunner::class)
class ComposeAdaptersTest {
    @get:Rule val compose = composeRule()

    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun typingIntoFLTextFieldUpdatesItAndShowsTheErrorTextWhenInvalid() {
        var typed = ""
        activity().setContent {
            // The value lives in the composition; typed mirrors every change so the test can read
            // the last value from outside.
            var value by remember { mutableStateOf("") }
            FLTextField(
                value = value, onValueChange = { value = it; typed = it }, label = "Name",
                isError = value.length > 3, supportingText = "Too long"
            )
        }
        compose.mainClock.autoAdvance = false // the focused field's cursor blinks for ever
        // The field is found by its label while it is empty, and by its text once input is in.
        compose.onNodeWithText("Name").performTextInput("abc")
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("abc").assertIsDisplayed()
        // With three characters isError is false (3 > 3 fails), so no node may carry the error
        // text.
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Too long")).fetchSemanticsNodes().size)
        // A fourth character makes the length 4 > 3, so the next frame shows the supporting text.
        compose.onNodeWithText("abc").performTextInput("d")
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("abcd").assertIsDisplayed()
        compose.onNodeWithText("Too long").assertIsDisplayed()
        assertEquals("abcd", typed)
    }

    @Test
    fun compiledFormMenuItemShowsItsTextAndTakesTheClick() {
        val activity = activity()
        var clicks = 0
        activity.setContent {
            val composer = j0.l_2(currentComposer)
            // The click lambda increments clicks, which the test reads after tapping the visible
            // label.
            e0.c_2.b({ clicks++ }, null, false, null, null, StatusItemSingletons.copyMenuItem, composer, 196608, 30)
        }
        // The expected label is read from the string resource, not written out, so it matches
        // whatever the resources hold.
        val label = activity.getString(core.R.string.status_menu_first_option)
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText(label).assertIsDisplayed().performClick()
        assertEquals(1, clicks)
    }
}
