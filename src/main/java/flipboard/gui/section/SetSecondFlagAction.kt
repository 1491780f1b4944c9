/*
 * Passes false as the first flag and its value as the second.
 */
package flipboard.gui.section

internal class SetSecondFlagAction(
    private val callback: (Boolean, Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) = callback(false, value)
}
