/*
 * Ignores the comms item and always calls the callback with false, then true.
 */
package flipboard.gui.section

import app.misc.UserCommsItem

internal class SetFalseTrueAction(
    private val callback: (flipClicked: Boolean, flipClickedOverride: Boolean) -> Unit,
) : Function1<UserCommsItem, Unit> {
    override fun invoke(commsItem: UserCommsItem) = callback(false, true)
}
