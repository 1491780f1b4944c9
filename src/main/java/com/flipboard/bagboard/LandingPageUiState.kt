package com.flipboard.bagboard

/**
 * Represents the UI state for a landing page, tracking the completion status
 * of various form fields and the overall feed preparation status.
 *
 * @property titleComplete Indicates if the title input field has valid and complete input.
 * @property descriptionCompleted Indicates if the description input field has valid and complete input.
 * @property sourcesComplete Indicates if the user has made selections for the sources they wish to follow.
 * @property filterComplete Indicates if the user has confirmed which if any filters to apply to their feed.
 * @property showLoading Indicates if the page should show a loading state.
 * @property feedFinished Indicates if the post creation is finished and the user can finish the process.
 * @property isAllComplete A derived property that is `true` if the title, description, sources and filter flags are all `true`, otherwise `false`.
 */
data class LandingPageUiState(
    val titleComplete: Boolean = false,
    val descriptionCompleted: Boolean = false,
    val sourcesComplete: Boolean = false,
    val filterComplete: Boolean = false,
    val showLoading: Boolean = false,
    val feedFinished : Boolean = false
) {
    /**
     * Ignores showLoading and feedFinished. It is recomputed on every read and is not part of
     * equals or copy, so it always agrees with the four flags. Example: title, description and
     * sources complete but filter not gives false.
     */
    val isAllComplete: Boolean
        get() = titleComplete && descriptionCompleted && sourcesComplete && filterComplete
}
