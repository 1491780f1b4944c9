/*
 * Drives ActionSheet under Robolectric and reads back the dialog it shows through ShadowDialog.
 * Visible rows come back in the order they were added, and a tapped row runs its listener and
 * dismisses the sheet. A sheet with nothing to act on is never shown.
 */
package app.misc

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import flipboard.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.all

@RunWith(RobolectricTestRunner::class)
class ActionSheetTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun sheetShowsItsActionsAndRunsTheTappedOne() {
        val tapped = mutableListOf<String>()
        ActionSheet.create(activity)
            .addHeader("Story")
            .addAction("Share") { tapped.add("share") }
            .addDivider()
            .addActionFromResources(R.string.search_save, onActionClickListener = { tapped.add("save") })
            .show()
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.isShowing)
        val rows = dialog.window!!.decorView.all().filterIsInstance<TextView>()
        // The divider adds no visible text, so only the header and the action labels appear.
        assertEquals(listOf("Story", "Share", "Save"), rows.filter { it.visibility == View.VISIBLE }.map { it.text.toString() })
        (rows.single { it.text == "Save" }.parent.parent as View).performClick()
        // The click went to the row two levels above the label; only that row's listener ran, and
        // the sheet closed.
        assertEquals(listOf("save"), tapped)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun sheetWithoutActionsIsNotShown() {
        // A blank label counts as no action, so a header alone does not make the sheet show.
        ActionSheet.create(activity).addHeader("Nothing here").addAction(" ") {}.show()
        assertNull(ShadowDialog.getLatestDialog())
        // The loading state alone is enough for the sheet to show.
        ActionSheet.create(activity).setLoading(true).show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
