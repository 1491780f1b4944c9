/*
 * Wraps a no-argument callback so invoking this object runs it.
 */
package com.flipboard.bagboard

internal class InvokeCallbackAction(private val callback: () -> Unit): () -> Unit {
  override fun invoke() {
    callback()
  }
}
