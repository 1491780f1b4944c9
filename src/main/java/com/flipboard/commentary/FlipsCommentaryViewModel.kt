/*
 * Holds the flips and their load state for one comment item, reloading both from the repository
 * when the item is set or refresh is called. The UI reads them as read-only state flows.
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

class FlipsCommentaryViewModel internal constructor(private val commentaryRepository: CommentaryRepository = CommentaryRepository.create()) : ViewModel() {
    private val comments = MutableStateFlow(emptyList<Commentary>())
    private val status = MutableStateFlow<LoadState>(LoadState.Empty)
    lateinit var commentItem: CommentItem
        private set

    /**
     * Must run before any refresh, since refresh reads the lateinit item and throws if it was
     * never set.
     */
    fun setCommentItem(commentItem: CommentItem) {
        this.commentItem = commentItem
        refresh()
    }

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so when calls
     * overlap, whichever fetch finishes last sets the values.
     */
    fun refresh() {
        viewModelScope.launch {
            val (flips, loadState) = commentaryRepository.getFlips(commentItem)
            // The list is written before the status, so an observer can briefly see new flips
            // alongside the old status.
            comments.value = flips
            status.value = loadState
        }
    }

    fun getStatus(): StateFlow<LoadState> = status.asStateFlow()
    fun getComments(): Flow<List<Commentary>> = comments.asStateFlow()
}
