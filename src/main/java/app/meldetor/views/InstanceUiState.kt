/*
 * Immutable UI state, defaulting to idle with no error; DialogButton pairs a button label with its
 * click action.
 */
package app.meldetor.views

import meldetor.InstanceError

/** What the instance picker shows: a check running, and the error popup with its optional text. */
data class InstanceUiState(
    val isLoading: Boolean = false,
    val error: InstanceError = InstanceError.NONE,
    val errorMessage: String? = null,
)

class DialogButton(val label: String, val onClick: () -> Unit)
