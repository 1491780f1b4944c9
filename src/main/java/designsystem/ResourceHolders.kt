/*
 * Holds the design system's drawable ids as compile-time constants.
 */
package designsystem

// Resource ids the code reads by name, each pointing at the app's R entry.
object AppDrawables {
    const val collapse = R.drawable.collapse
    const val error = R.drawable.error
    const val expand = R.drawable.expand
    const val placeholder = R.drawable.placeholder
}
