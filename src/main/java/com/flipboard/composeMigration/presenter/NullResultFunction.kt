/*
 * Gives a one-argument function that ignores its input and always returns null.
 */
package com.flipboard.composeMigration.presenter

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(value: Any?) = null
}
