package com.flipboard.bagboard

import androidx.compose.runtime.MutableState

/**
 * Flips the shared state, so every composable reading magazinesChecked recomposes.
 */
internal class ToggleMagazinesAction(private val magazinesChecked: MutableState<Boolean>) : () -> Unit  {
  override fun invoke() {
    magazineChecked = !magazineChecked
  }

  private var magazineChecked: Boolean
    get() = this.magazinesChecked.value
    set(value) {
      this.magazinesChecked.value = value
    }
}
