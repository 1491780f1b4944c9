package com.flipboard.bagboard

import com.flipboard.networking.flap.data.BoardResult
import com.flipboard.networking.flap.data.ErrorResponse
import com.flipboard.networking.flap.data.SectionResult
import com.haroldadmin.cnradapter.NetworkResponse
import flap.FlapService
import flipboard.service.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.DataError
import result.DataResult

/**
 * Wraps FlapService board calls. getExistingBoard and updateExistingBoard turn every non-success
 * response into DataResult.Failure with DataError.Generic.
 */
class CustomFeedRepository(private val flapService: FlapService) {

    /**
     * Returns the first section of the created board. first() throws NoSuchElementException when
     * the response has no sections.
     */
    suspend fun createCustomFeed(
        title: String,
        description: String,
        remoteIds: List<String>
    ): SectionResult {
        val response = flapService
            .createBoard(title, description, remoteIds) as NetworkResponse.Success<BoardResult, ErrorResponse>
        return response.body
            .sections
            .first()
    }

    /**
     * Retrieves an existing board based on the section provided.
     *
     * @param section The [Section] object identifying the board to retrieve.
     * @return A [DataResult] containing the [BoardResult] if successful, or an error [DataResult.Failure] if the request fails.
     */
    suspend fun getExistingBoard(section: Section): DataResult<BoardResult> = withContext(Dispatchers.IO) {
        // Every kind of non-success response is reported as the same generic failure.
        when (val boardResult = flapService.getBoard(section.remoteId)) {
            is NetworkResponse.Success -> DataResult.Success(boardResult.body)
            else -> DataResult.Failure(DataError.Generic())
        }
    }

    /**
     * Updates an existing custom board's details, including its title, description, and associated feed sources.
     *
     * This function compares the `existingBoardOriginal` state with the `updatedFeedSources`
     * to determine which sources need to be added to or removed from the board.
     *
     * If the board's title or description has changed, it's also updated.
     *
     * @param existingBoardOriginal The original board data, including its result, section, and current feed sources.
     * @param updatedTitle The new title for the board. If blank or unchanged, it won't be updated.
     * @param updatedDescription The new description for the board. If blank or unchanged, it won't be updated.
     * @param updatedFeedSources The list of [FeedSource] objects representing the *desired* final set of sources.
     * @return A [DataResult] containing the [SectionResult] of the updated board if successful,
     *         or an error [DataResult.Failure] if the necessary board IDs are missing or the service call fails.
     */
    suspend fun updateExistingBoard(
        existingBoardOriginal: ExistingBoard,
        updatedTitle: String,
        updatedDescription: String,
        updatedFeedSources: List<FeedSource>
    ): DataResult<SectionResult> = withContext(Dispatchers.IO) {
        val boardId = existingBoardOriginal.boardResult.boardId
        val appId = existingBoardOriginal.boardResult.appId
        val currentFeedSources = existingBoardOriginal.feedSources
        // updateBoard needs both ids, so when either is missing no request is sent.
        if (boardId == null || appId == null) {
            // invalid param
            return@withContext DataResult.Failure(DataError.Generic())
        }

        // Update title if necessary
        val newTitle = updatedTitle
            .takeUnless { existingBoardOriginal.boardResult.title == it || it.isBlank() }

        // Update description if necessary
        val newDescription = updatedDescription
            .takeUnless { existingBoardOriginal.boardResult.description == it || it.isBlank() }

        // Find new sources to add
        val addedFeedSources = updatedFeedSources.filterNot { s -> currentFeedSources.any { it.remoteId == s.remoteId } }
        // An empty difference is passed as null instead of an empty list.
        val added = addedFeedSources.takeIf { it.isNotEmpty() }?.map {
            it.remoteId
        }

        // Sources are matched by remoteId, since FeedSource does not override equals: a search's
        // copy of a board source counts as kept, not as both added and deleted.
        val deletedFeedSources = currentFeedSources.filterNot { s -> updatedFeedSources.any { it.remoteId == s.remoteId } }
        val deleted = deletedFeedSources.takeIf { it.isNotEmpty() }?.map {
            it.remoteId
        }

        // newTitle, newDescription, added and deleted are each null when unchanged. Example:
        // current [A, B] and updated [B, C] give added [C.remoteId] and deleted [A.remoteId].
        return@withContext when (
            val result = flapService.updateBoard(
                boardId, appId, newTitle, newDescription, added, deleted
            )
        ) {
            is NetworkResponse.Success -> DataResult.Success(result.body.sections.first())
            else -> DataResult.Failure(DataError.Generic())
        }
    }

}
