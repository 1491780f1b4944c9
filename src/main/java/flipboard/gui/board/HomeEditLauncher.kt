/*
 * Shows a multi-choice dialog that lists a copy of the user's sections, all checked at first.
 * Unchecking a row only changes a local flag, and nothing is removed until OK is pressed. At that
 * point each unchecked section is removed, with the method's name reported as the method, while
 * Cancel drops the flags.
 */
package flipboard.gui.board

import androidx.appcompat.app.AlertDialog
import flipboard.activities.FlipboardActivity
import flipboard.io.ConnectionEvents
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent

/** Edits the home carousel: the followed sections, each of which can be taken off the home. */
class HomeEditLauncher(private val activity: FlipboardActivity, private val method: UsageEvent.MethodEventData) {
    fun show() {
        // The copy fixes the list, so the dialog's row indices stay aligned with kept even if the
        // user's sections change while the dialog is open.
        val sections = FlipboardManager.instance.user.sections.toList()
        // Flag i belongs to row i; e.g. with three sections and the second unchecked, kept is
        // [true, false, true] and only the second section is removed.
        val kept = BooleanArray(sections.size) { true }
        AlertDialog.Builder(activity)
            .setTitle(core.R.string.edit_home)
            .setMultiChoiceItems(sections.map { it.title.orEmpty() }.toTypedArray(), kept) { _, which, checked -> kept[which] = checked }
            .setPositiveButton(core.R.string.ok_button) { _, _ ->
                sections.filterIndexed { index, _ -> !kept[index] }.forEach { ConnectionEvents.removeSection(it, method.name) }
            }
            .setNegativeButton(core.R.string.cancel_button, null)
            .show()
    }
}
