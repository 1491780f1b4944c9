/*
 * A plain holder of a key string; instances are made only through create.
 */
package flipboard.util

/** A feature switch, registered under its key. */
class Flag private constructor(val key: String) {
    companion object {
        fun create(key: String) = Flag(key)
    }
}
