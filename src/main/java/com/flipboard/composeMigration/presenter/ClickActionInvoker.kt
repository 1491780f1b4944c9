/*
 * Wraps a no-argument action so that invoking this object runs that action once.
 */
package com.flipboard.composeMigration.presenter

class ClickActionInvoker(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
