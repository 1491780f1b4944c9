/*
 * Holds the likes and their load state for one comment item, fetching both again from the
 * repository on every item change or refresh. Observers get read-only state flows.
 */
package com.flipboard.commentary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.flipboard.data.models.Commentary
import commentary.CommentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LikesCommentaryViewModel internal constructor(private val commentaryRepository: CommentaryRepository = CommentaryRepository.create()) : ViewModel() {
    private val comments = MutableStateFlow(emptyList<Commentary>())
    private val status = MutableStateFlow<LoadState>(LoadState.Empty)
    lateinit var commentItem: CommentItem
        private set

    /**
     * Call this first: refresh reads the lateinit item, which throws while unset.
     */
    fun setCommentItem(commentItem: CommentItem) {
        this.commentItem = commentItem
        refresh()
    }

    /**
     * Overlapping refreshes each run to completion, so the last fetch to finish sets the likes and
     * status.
     */
    fun refresh() {
        viewModelScope.launch {
            val (likes, loadState) = commentaryRepository.getLikes(commentItem)
            // Likes are published before the status, so the two flows can disagree for a moment.
            comments.value = likes
            status.value = loadState
        }
    }

    fun getStatus(): StateFlow<LoadState> = status.asStateFlow()
    fun getComments(): Flow<List<Commentary>> = comments.asStateFlow()
}
