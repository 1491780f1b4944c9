package com.flipboard.bagboard

import androidx.compose.runtime.MutableState

/**
 * Flips the shared state, so every composable reading topicsExpanded recomposes.
 */
internal class ToggleTopicsAction(private val topicsExpanded: MutableState<Boolean>) : () -> Unit  {
  override fun invoke() {
    topicExpanded = !topicExpanded
  }

  private var topicExpanded: Boolean
    get() = this.topicsExpanded.value
    set(value) {
      this.topicsExpanded.value = value
    }
}
