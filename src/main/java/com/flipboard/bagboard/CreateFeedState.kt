package com.flipboard.bagboard

/**
 * Represents the state of the process for creating custom feed post board.
 * This sealed class is used to manage UI updates and user interaction based on
 * the current stage of the creation flow.
 */
sealed class CreateFeedState {

    /**
     * Open base class grouping the idle and done states.
     */
    open class PendingState: CreateFeedState()

    /**
     * The initial state before the creation process has started.
     * This object represents the idle state where the user can configure their
     * custom feed settings before proceeding with the creation.
     */
    object IdleState: PendingState()

    /**
     * Represents the state when creating the feed is finished.
     */
    object DoneState: PendingState()

    /**
     * Represents the state where a data loading operation is in progress.
     * This object indicates that the application is currently fetching or processing
     * data and the UI should display a corresponding loading indicator.
     */
    object LoadingState: CreateFeedState()

    /**
     * Represents an error state.
     * This state signifies that an error has occurred during the process.
     */
    data class Error(val message: String): CreateFeedState()
}
