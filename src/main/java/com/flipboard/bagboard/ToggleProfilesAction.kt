/*
 * Flips the shared profilesExpanded state on each invoke, so a section reading it rebuilds
 * expanded or collapsed.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.MutableState

internal class ToggleProfilesAction(private val profilesExpanded: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    profileExpanded = !profileExpanded
  }

  private var profileExpanded: Boolean
    get() = this.profilesExpanded.value
    set(value) {
      this.profilesExpanded.value = value
    }
}
