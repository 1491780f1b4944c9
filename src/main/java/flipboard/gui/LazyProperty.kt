package flipboard.gui

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only property that computes its value on first access and caches it.
 */
internal class LazyProperty<in T, out V>(
    private val initializer: (T, KProperty<*>) -> V
) : ReadOnlyProperty<T, V> {
    /**
     * Marks "not computed yet"; unlike null, it lets a null result be cached rather than
     * recomputed.
     */
    private object UninitializedMarker

    private var value: Any? = UninitializedMarker

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedMarker) {
            value = initializer(thisRef, property)
        }

        return value as V
    }
}
