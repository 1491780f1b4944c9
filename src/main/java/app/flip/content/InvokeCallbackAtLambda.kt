/*
 * Adapts a no-argument callback to an (Int) -> Unit; the index is ignored, so every index runs the
 * same callback.
 */
package app.flip.content

private class InvokeCallbackAtLambda(
    private val callback: () -> Unit
) : (Int) -> Unit {
    fun invokeAt(@Suppress("UNUSED_PARAMETER") index: Int) = callback()

    override fun invoke(index: Int) = invokeAt(index)
}
