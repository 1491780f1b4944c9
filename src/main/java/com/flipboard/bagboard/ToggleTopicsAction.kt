package com.flipboard.bagboard

import androidx.compose.runtime.MutableState

/**
 * Flips the shared state, so every composable reading topicsChecked recomposes.
 */
internal class ToggleTopicsAction(private val topicsChecked: MutableState<Boolean>) : () -> Unit  {
  override fun invoke() {
    topicChecked = !topicChecked
  }

  private var topicChecked: Boolean
    get() = this.topicsChecked.value
    set(value) {
      this.topicsChecked.value = value
    }
}
