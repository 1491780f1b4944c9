package com.flipboard.bagboard

import androidx.compose.runtime.MutableState

/**
 * Flips the shared state, so every composable reading magazinesExpanded recomposes.
 */
internal class ToggleMagazinesAction(private val magazinesExpanded: MutableState<Boolean>) : () -> Unit  {
  override fun invoke() {
    magazineExpanded = !magazineExpanded
  }

  private var magazineExpanded: Boolean
    get() = this.magazinesExpanded.value
    set(value) {
      this.magazinesExpanded.value = value
    }
}
