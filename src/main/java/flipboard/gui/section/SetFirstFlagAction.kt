/*
 * Passes its value as the first flag and false as the second.
 */
package flipboard.gui.section

internal class SetFirstFlagAction(
    private val callback: (Boolean, Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) = callback(value, false)
}
