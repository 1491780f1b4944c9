/*
 * Keeps one item's comment thread as flows and Compose state for the comments screen.
 * setCommentItem must run first: it stores the item and loads page one, and every later load, post
 * or action reads that item. Loads write the thread, count and error flows. Posting goes through a
 * one-at-a-time submit flag and may park a forced retry for the hurtful-comment dialog. Delete,
 * report and block all pass through a single pending confirmation.
 */
package com.flipboard.commentary

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.item.MentionsString
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import com.flipboard.networking.flap.data.FlapResult
import commentary.CommentItem
import commentary.CommentWarningType
import commentary.CommentaryDisplayType
import comments.CommentThread
import comments.CommentUtils
import flipboard.gui.section.FeedActionHandler
import flipboard.service.FlipboardManager
import app.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The comments of one item: loads them page by page, posts comments and replies (asking before a
 * comment the server finds hurtful goes out anyway), and deletes, reports or blocks after the
 * user confirmed.
 */
class CommentaryViewModel internal constructor(private val repository: CommentaryRepository = CommentaryRepository.create()) : ViewModel() {
    /**
     * Set only by setCommentItem, so any load before that call throws.
     */
    private lateinit var commentItem: CommentItem
    private var displayType = CommentaryDisplayType.COMMENTS
    /**
     * Holds the comments loaded so far; it is empty until page one arrives.
     */
    private val thread = MutableStateFlow(CommentUtils.emptyThread())
    val commentThread: Flow<CommentThread> = thread
    /**
     * Declared read-only but created mutable, so the class casts it back to write to it.
     */
    val commentCount: StateFlow<Int> = MutableStateFlow(0)
    val errorState: StateFlow<LoadState> = MutableStateFlow<LoadState>(LoadState.Empty)
    var isCommentsVisible = false
        private set
    /**
     * Turned off while a post is in flight, so a second submit is ignored.
     */
    var isSubmitEnabledNow by mutableStateOf(true)
        private set
    private var reply by mutableStateOf<CommentaryHeader?>(null)
    val replyTarget get() = reply
    /**
     * Non-null means the server flagged the last post; it holds a repost with force set.
     */
    private var toxicCommentPending by mutableStateOf<(() -> Unit)?>(null)
    /**
     * Holds one pending confirmation as the action tag and its comment, and a new show call
     * replaces it.
     */
    private var confirming by mutableStateOf<Pair<String, Commentary>?>(null)
    val blockedConfirm get() = confirming?.first == BLOCK
    val deleteConfirm get() = confirming?.first == DELETE
    val reportConfirm get() = confirming?.first == REPORT

    fun setCommentItem(item: CommentItem, expandCaptionOnOpen: Boolean, type: CommentaryDisplayType) {
        commentItem = item
        isCommentsVisible = expandCaptionOnOpen
        displayType = type
        refresh()
    }

    fun getCommentItem() = commentItem

    fun setCommentaryType(type: CommentaryDisplayType) {
        displayType = type
    }

    fun getCommentaryDisplayType() = displayType

    fun setReplyTarget(header: CommentaryHeader?) {
        reply = header
    }

    /** Loads the first page of comments again, and the item's comment count. */
    fun refresh() {
        (errorState as MutableStateFlow).value = LoadState.Empty
        loadPage(null)
    }

    fun onResume() = refresh()

    /**
     * The page key is the number of comments already held, so with 20 loaded the next request is
     * for "20".
     */
    fun loadMoreComments() = loadPage(thread.value.comments.size.toString())

    private fun loadPage(pageKey: String?) {
        viewModelScope.launch {
            val (page, state) = repository.loadCommentaryThread(commentItem.socialId, pageKey)
            // The count is fetched even when the page fails, and the previous count is kept when
            // none comes back.
            val count = repository.refreshCommentActivity(commentItem.socialId).items?.firstOrNull()?.commentCount
            if (count != null) (commentCount as MutableStateFlow).value = count
            // A failed page leaves the thread untouched and only sets the error.
            if (page == null) {
                (errorState as MutableStateFlow).value = state
                return@launch
            }
            // Page one replaces the list as the server ordered it. Later pages merge with what is
            // held, the first copy of each id wins, and the result is re-sorted.
            val comments = if (pageKey == null) page.comments else CommentUtils.sortComments((thread.value.comments + page.comments).distinctBy { it.id })
            // hasMoreComments compares the list with the item's count, so holding 38 of 40 means
            // there are more.
            thread.value = page.copy(comments = comments, sortedIds = CommentUtils.commentIds(comments), hasMoreComments = comments.size < commentCount.value)
        }
    }

    /** Posts [text] as a comment, or as a reply to the reply target's comment; [onSubmitCompleted] runs once it is posted. */
    fun submitComment(text: String, mentions: MentionsString, onSubmitCompleted: () -> Unit = {}) = post(text, mentions, false, onSubmitCompleted)

    private fun post(text: String, mentions: MentionsString, force: Boolean, onSubmitCompleted: () -> Unit) {
        // Blank text, or a post that is already running, does nothing.
        if (text.isBlank() || !isSubmitEnabledNow) return
        isSubmitEnabledNow = false
        // Only a reply to a comment gets a parent id; any other target posts at the top level.
        val parentId = (replyTarget as? CommentaryHeader.FromCommentary)?.commentary?.id
        viewModelScope.launch {
            val (_, state) = repository.addComment(text, MentionsString(text, mentions.items).mentionLinks, parentId, commentItem, force)
            // The flag is re-enabled before the outcome is handled, so a retry from the toxic
            // dialog can pass the guard.
            isSubmitEnabledNow = true
            when {
                // Nothing is posted yet; the retry is kept until the user chooses.
                state is CommentaryState.Failed && state.failureReason == CommentWarningType.TOXIC_COMMENT_WARNING ->
                    toxicCommentPending = { post(text, mentions, true, onSubmitCompleted) }
                // Other failures show as an unsuccessful result, with a message only for
                // unverified users.
                state is CommentaryState.Failed -> (errorState as MutableStateFlow).value = LoadState.Loaded(FlapResult(success = false, message =
                    if (state.failureReason == CommentWarningType.UNVERIFIED_USER) FlipboardManager.instance.appContext.getString(R.string.commentary_unverified_user) else null))
                else -> {
                    // On success the reply target is cleared, and page one reloads after the
                    // callback runs.
                    reply = null
                    onSubmitCompleted()
                    refresh()
                }
            }
        }
    }

    fun isShowToxicCommentsAwarenessEnabled() = toxicCommentPending != null

    fun dismissToxicCommentDialog() {
        toxicCommentPending = null
    }

    /** Posts the comment the server warned about as it is. */
    fun postToxicComment(showReminderAgain: Boolean) {
        // The retry is cleared before it runs, so a second call finds nothing to post.
        val post = toxicCommentPending ?: return
        toxicCommentPending = null
        post()
    }

    fun showBlockUserConfirmation(commentary: Commentary) {
        confirming = BLOCK to commentary
    }

    fun showDeleteConfirmation(commentary: Commentary) {
        confirming = DELETE to commentary
    }

    fun showReportConfirmation(commentary: Commentary) {
        confirming = REPORT to commentary
    }

    fun dismissBlockUserConfirmation() = dismissConfirmation()

    fun dismissDeleteConfirmation() = dismissConfirmation()

    fun dismissReportConfirmation() = dismissConfirmation()

    private fun dismissConfirmation() {
        confirming = null
    }

    fun blockUser() = confirmed { repository.block(it.authorId ?: "") }

    fun deleteComment() = confirmed { repository.deleteComment(it, commentItem.socialId) }

    fun reportComment() = confirmed { repository.flagComment(commentItem, it) }

    private fun confirmed(action: suspend (Commentary) -> FlapResult) {
        // With no pending confirmation nothing happens. Clearing it first stops a repeated tap
        // from acting twice.
        val commentary = confirming?.second ?: return
        confirming = null
        viewModelScope.launch {
            val result = action(commentary)
            // A null success counts as a failure and goes to the error state.
            if (result.success == true) refresh() else (errorState as MutableStateFlow).value = LoadState.Loaded(result)
        }
    }

    fun openSectionLink(activity: Activity, link: ValidSectionLink) {
        FeedActionHandler.openSectionLink(activity, link, commentItem.usageMethod)
    }

    /**
     * These tags are only compared with each other.
     */
    private companion object {
        const val BLOCK = "block"
        const val DELETE = "delete"
        const val REPORT = "report"
    }
}
