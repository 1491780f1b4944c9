/*
 * Holds a compile-time constant that debug checks read.
 */
package config

/** Flags fixed when the app is built; this build is a release build. */
object BuildFlags {
    const val isDebug: Boolean = false
}
