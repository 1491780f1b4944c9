/*
 * Turns Flap service calls about a content item into comment threads, flip and like lists and load
 * states, and posts, flags, deletes and blocks through the same service. Most calls run on the IO
 * dispatcher and map a NetworkResult.Failure to a result object with success set to false, while
 * Success data is passed through. The commentary, comments, comment-activity and add-comment paths
 * also send failures with context to logFailure. Threads go through buildCommentThread, which
 * drops muted and hidden comments and sorts the rest. addComment posts, reloads the new comment by
 * its activity uid and records a usage event.
 */
package com.flipboard.commentary

import com.flipboard.data.models.Commentary
import com.flipboard.data.models.MentionLink
import com.flipboard.networking.flap.data.CommentaryResult
import com.flipboard.networking.flap.data.CommentaryResultItem
import com.flipboard.networking.flap.data.FlapResult
import commentary.CommentItem
import comments.CommentPostedTracker
import comments.CommentThread
import comments.CommentUtils
import commentary.CommentWarningType
import config.BuildFlags
import crashlogging.CrashLogger
import flapclient.FlapService
import flaperrors.flapResultOf
import flaperrors.isNetworkException
import flipboard.service.FlapBaseUrlSettings
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.UsageEvent.EventAction
import flipboard.toolbox.usage.UsageEvent.EventCategory
import itemconverters.toCommentary
import jsonsupport.getJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.putJsonObject
import results.NetworkResult
import sections.Service
import app.feed.item.magazineSectionLink

/**
 * Data layer for comments: wraps the Flap API calls, maps their responses and reports failures
 * to the crash logger.
 */

internal class CommentaryRepository(
    private val flapService: FlapService,
    private val getMutedAuthorsFunction: () -> List<String>,
    private val getCommonItemUsageEvent: (EventCategory, EventAction, String, String) -> UsageEvent?,
    private val crashLogger: CrashLogger,
) {
    /**
     * Requests commentary for one social id, with false as the second argument. A transport
     * failure is logged and becomes a bare CommentaryResult with success false and the error text
     * in message. A server reply is returned unchanged, but it is logged first when its success
     * flag is explicitly false. Callers treat only success == true as success, so a null flag also
     * counts as a failure.
     */
    private suspend fun fetchCommentary(
        socialId: String
    ): CommentaryResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.getCommentary(
                listOf(socialId),
                false
            )
            when (result) {
                is NetworkResult.Failure -> {
                    logFailure("CommentsFailure:fetchCommentaryError", result.error, flapResult = flapResultOf(result), errorMap = mapOf("socialId" to socialId))
                    val errorResult = CommentaryResult()
                    errorResult.success = false
                    errorResult.message = result.error?.message
                    errorResult
                }
                is NetworkResult.Success -> result
                    .also { if (it.data.success == false) { logFailure("CommentsFailure:fetchCommentarySuccess", flapResult = it.data, errorMap = mapOf("socialId" to socialId)) } }
                    .data
            }
        }
    }

    /**
     * Loads one page of up to 25 comments, with the cursor passed through unchanged. In the log
     * extras a null cursor is written as an empty pageKey, so logs cannot tell a missing cursor
     * from an empty one.
     */
    private suspend fun fetchComments(
        socialId: String,
        cursor: String?,
    ): CommentaryResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.getComments(
                contentIds = listOf(socialId),
                count = 25,
                cursor = cursor
            )
            when (result) {
                is NetworkResult.Failure -> {
                    val error = result.error
                    logFailure(
                        "CommentsFailure:fetchCommentsError",
                        error,
                        flapResult = flapResultOf(result),
                        errorMap = mapOf("socialId" to socialId, "pageKey" to (cursor ?: ""))
                    )
                    // The failure result is built with an explicitly empty item list, unlike the
                    // no-argument construction used in fetchCommentary.
                    CommentaryResult(emptyList()).apply {
                        success = false
                        message = error?.message
                    }
                }
                is NetworkResult.Success -> result
                    .also { if (it.data.success == false) { logFailure("CommentsFailure:fetchCommentsSuccess", flapResult = it.data, errorMap = mapOf("socialId" to socialId, "pageKey" to (cursor ?: ""))) } }
                    .data
            }
        }
    }
    /**
     * Counts as success only when the call succeeded and the Flap result reports success == true.
     * In that case it returns the first item, which holds the flips, paired with LoadState.Empty.
     * Otherwise it returns null with LoadState.Loaded wrapping the Flap result, or a new
     * FlapResult with success false when flapResultOf gives null. It runs on the caller's
     * dispatcher and logs nothing.
     */
    private suspend fun fetchFlips(commentItem: CommentItem): Pair<CommentaryResultItem?, LoadState> {
        val activityResult = flapService.getFlips(commentItem.socialId.let { listOf(it) })
        return if (activityResult is NetworkResult.Success && flapResultOf(activityResult)?.success == true) {
            activityResult.data.items
                ?.firstOrNull() to LoadState.Empty
        } else {
            null to LoadState.Loaded(
                flapResultOf(activityResult) ?: FlapResult().apply { success = false }
            )
        }
    }

    /**
     * Same shape and success rule as fetchFlips, but against the likes endpoint.
     */
    private suspend fun fetchLikes(commentItem: CommentItem): Pair<CommentaryResultItem?, LoadState> {
        val activityResult = flapService.getLikes(commentItem.socialId.let { listOf(it) })
        return if (activityResult is NetworkResult.Success && flapResultOf(activityResult)?.success == true) {
            activityResult.data.items
                ?.firstOrNull() to LoadState.Empty
        } else {
            null to LoadState.Loaded(
                flapResultOf(activityResult) ?: FlapResult().apply { success = false }
            )
        }
    }

    /**
     * A null item gives CommentUtils.emptyThread(). Otherwise null entries are dropped and the
     * rest are converted. Comments whose author is in the muted list, or whose isHidden is true,
     * are removed, and the remainder is sorted. Example: A by a muted author, null, B with
     * isHidden null, and C with isHidden true leave only B. sortedIds is derived from the already
     * sorted list, so both stay in the same order.
     */
    private fun buildCommentThread(apiResult: CommentaryResultItem?): CommentThread {
        return if (apiResult == null) {
            CommentUtils.emptyThread()
        } else {
            // The muted list is read once per build, so a change made during the build applies
            // only to the next one.
            val mutedAuthors = getMutedAuthorsFunction()
            val comments = apiResult.items?.filterNotNull()?.map { it.toCommentary() }
                .orEmpty()
                .filter { it.authorId !in mutedAuthors && it.isHidden != true }
                .let { CommentUtils.sortComments(it) }

            CommentThread(
                subject = apiResult.subject,
                comments = comments,
                sortedIds = CommentUtils.commentIds(comments)
            )
        }
    }

    /**
     * Loads a single comment by id; used to fetch a comment right after it was posted.
     */
    private suspend fun loadCommentById(socialId: String): CommentaryResult {
        // Unlike the other fetchers, a failure here is not logged. It only yields success false
        // with the error text in message.
        return withContext(Dispatchers.IO) {
            val result = flapService.getCommentById(socialId)
            when (result) {
                is NetworkResult.Failure -> CommentaryResult().apply {
                    success = false
                    message = result.error?.message
                }
                is NetworkResult.Success -> result.data
            }
        }
    }

    /**
     * Builds JSON shaped as commentsFailure with an extras object from errorMap, plus flapError
     * and commentItem objects only when those arguments are given. The tag gains a
     * ":NetworkException" suffix for network errors, for example
     * "CommentsFailure:fetchCommentsError:NetworkException". It is reported as an
     * IllegalStateException whose cause is the original error. Any exception while building is
     * swallowed and reported only in debug builds, so logging never interrupts the calling flow.
     */
    private fun logFailure(
        message: String,
        error: Throwable? = null,
        commentItem: CommentItem? = null,
        flapResult: FlapResult? = null,
        errorMap: Map<String, String> = emptyMap()
    ) {
        try {
            val messageString = buildJsonObject {
                putJsonObject("commentsFailure") {
                    putJsonObject("extras") { errorMap.entries.forEach { (key, value) -> put(key, JsonPrimitive(value)) } }
                    if (flapResult != null) {
                        putJsonObject("flapError") {
                            put("message", JsonPrimitive(flapResult.message))
                            put("errorMessage", JsonPrimitive(flapResult.errorMessage))
                            // The code is written as a string instead of a JSON number.
                            put("code", JsonPrimitive(flapResult.code.toString()))
                        }
                    }
                    if (commentItem != null) {
                        putJsonObject("commentItem") {
                            // The encoded comment item is keyed by its own socialId inside the
                            // commentItem object.
                            put(commentItem.socialId, getJson().encodeToJsonElement(commentItem))
                        }
                    }
                }
            }.toString()
            val tag = if (error?.let { isNetworkException(it) } == true) "$message:NetworkException" else message
            crashLogger.logException(IllegalStateException(tag, error), messageString)
        } catch (exception: Exception) {
            if (BuildFlags.isDebug) crashLogger.logException(exception, "unexpected parsing error in logging comments failure")
        }
    }
        
    /**
     * Reports one commentary with the reason "reportComment", identifying the item by sourceUrl or
     * by itemId when sourceUrl is null. Only transport failures become success false, with the
     * text in errorMessage. Server replies pass through unlogged, so callers must check their
     * success flag.
     */
    suspend fun flagComment(
        commentItem: CommentItem,
        commentaryToFlag: Commentary
    ): FlapResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.flagItem(
                commentItem.socialId,
                commentItem.sourceUrl ?: commentItem.itemId,
                null,
                "reportComment",
                commentaryToFlag.id,
                commentaryToFlag.authorId
            )

            when (result) {
                is NetworkResult.Failure -> FlapResult().apply {
                    success = false
                    errorMessage = result.error?.message
                }
                is NetworkResult.Success -> result.data
            }
        }
    }

    /**
     * Blocks a single author id on the flipboard service. Failures are mapped as in flagComment.
     */
    suspend fun block(
        authorAuthId: String,
    ): FlapResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.blockUsers(
                listOf(authorAuthId),
                Service.flipboard.name
            )

            when (result) {
                is NetworkResult.Failure -> FlapResult().apply {
                    success = false
                    errorMessage = result.error?.message
                }
                is NetworkResult.Success -> result.data
            }
        }
    }

    /**
     * Deletes a comment by the feed item id and the commentary id, with the same failure mapping
     * as flagComment.
     */
    suspend fun deleteComment(
        commentaryToDelete: Commentary,
        feedItemId: String
    ): FlapResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.deleteComment(feedItemId, commentaryToDelete.id)

            when (result) {
                is NetworkResult.Failure -> FlapResult().apply {
                    success = false
                    errorMessage = result.error?.message
                }
                is NetworkResult.Success -> result.data
            }
        }
    }

    /**
     * Keeps only commentary whose section links yield a magazine section link, so other flips are
     * dropped. On failure the list is empty and the LoadState carries the error.
     */
    suspend fun getFlips(
        currentCommentItem: CommentItem,
    ): Pair<List<Commentary>, LoadState> {
        val (apiResult, loadResult) = fetchFlips(currentCommentItem)
        return apiResult
            ?.items
            ?.filterNotNull()
            ?.map { it.toCommentary() }
            ?.filter { it.sectionLinks?.magazineSectionLink() != null }
            .orEmpty() to loadResult
    }

    /**
     * Same as getFlips, but every like is kept with no section-link filter.
     */
    suspend fun getLikes(
        currentCommentItem: CommentItem,
    ): Pair<List<Commentary>, LoadState> {
        val (apiResult, loadResult) = fetchLikes(currentCommentItem)
        return apiResult
            ?.items
            ?.filterNotNull()
            ?.map { it.toCommentary() }
            .orEmpty() to loadResult
    }

    /**
     * pageKey becomes the request cursor. Only the first result item is turned into a thread, and
     * a failed page returns a null thread with the result wrapped in LoadState.Loaded.
     */
    suspend fun loadCommentaryThread(
        socialId: String,
        pageKey: String?,
    ): Pair<CommentThread?, LoadState> {
        val result = fetchComments(socialId, pageKey)
        return if (result.success == true) {
            buildCommentThread(result.items?.firstOrNull()) to LoadState.Empty
        } else {
            null to LoadState.Loaded(result)
        }
    }

    /**
     * Unlike the fetchers, the failure text goes into errorMessage rather than message, so readers
     * of the result must check that field.
     */
    suspend fun refreshCommentActivity(currentItemId: String): CommentaryResult {
        return withContext(Dispatchers.IO) {
            val result = flapService.getCommentActivity(listOf(currentItemId))
            when (result) {
                is NetworkResult.Failure -> {
                    val error = result.error
                    logFailure("CommentsFailure:refreshCommentActivityError", error, flapResult = flapResultOf(result), errorMap = mapOf("socialId" to currentItemId))
                    CommentaryResult().apply {
                        success = false
                        errorMessage = error?.message
                    }
                }
                is NetworkResult.Success -> result
                    .also { if (it.data.success == false) { logFailure("CommentsFailure:refreshCommentActivitySuccess", flapResult = it.data, errorMap = mapOf("socialId" to currentItemId)) } }
                    .data
            }
        }
    }

    /**
     * Same mapping as loadCommentaryThread, but it fetches the full commentary without a cursor.
     */
    suspend fun refreshCommentaryThread(socialId: String): Pair<CommentThread?, LoadState> {
        val result = fetchCommentary(socialId)
        return if (result.success == true) {
            buildCommentThread(result.items?.firstOrNull()) to LoadState.Empty
        } else {
            null to LoadState.Loaded(result)
        }
    }

    /**
     * Each mention link is serialized to its own JSON string before posting. A transport failure
     * gives Failed(OTHER). A server success of false maps the error code to a warning type.
     * Otherwise the new comment is loaded, a usage event is recorded, the tracker is told and the
     * state is Idle. The returned commentary is null on any failure, when no activity uid comes
     * back, or when the lookup finds nothing.
     */
    suspend fun addComment(
        commentText: String,
        mentionLinks: List<MentionLink>,
        parentId: String?,
        commentItem: CommentItem,
        wasForceUpload: Boolean,
    ): Pair<Commentary?, CommentaryState> {
        val activityString = mentionLinks.map {
            getJson().encodeToString(
                MentionLink.Companion.serializer(),
                it
            )
        }

        // Assigned inside the withContext block and read only after that block returns, so the
        // return value sees the final assignment.
        var addedCommentary: Commentary? = null
        val replyState = withContext(Dispatchers.IO) {
            val result = flapService.postComment(
                commentItem.socialId,
                commentText,
                activityString,
                parentId,
                wasForceUpload
            )

            when (result) {
                is NetworkResult.Failure -> {
                    // isRootComment is true when parentId is null. The mention count is logged,
                    // but the link contents are not.
                    logFailure("CommentsFailure:addCommentError", result.error, commentItem, flapResultOf(result),
                        errorMap = mapOf("isRootComment" to (parentId == null).toString(), "wasForceUpload" to wasForceUpload.toString(),
                            "hadMentionLinkCount" to mentionLinks.size.toString()))
                    CommentaryState.Failed(
                        failureReason = CommentWarningType.OTHER
                    )
                }
                is NetworkResult.Success -> {
                    val activityResult = result
                    val flapActivityUid = activityResult.data.activityUid
                    if (activityResult.data.success == false) {
                        logFailure("CommentsFailure:addCommentSuccess", flapResult = activityResult.data, commentItem = commentItem,
                            errorMap = mapOf("isRootComment" to (parentId == null).toString(), "wasForceUpload" to wasForceUpload.toString(),
                                "hadMentionLinkCount" to mentionLinks.size.toString()))
                        // Only the two named codes get specific warning types. Any other code,
                        // including null, falls to OTHER.
                        CommentaryState.Failed(
                            failureReason = when (activityResult.data.errorCode) {
                                SOAPI_TOXIC_COMMENT ->
                                    CommentWarningType.TOXIC_COMMENT_WARNING

                                SOAPI_UNVERIFIED_MESSAGING_ACCT ->
                                    CommentWarningType.UNVERIFIED_USER

                                else ->
                                    CommentWarningType.OTHER
                            }
                        )
                    } else {
                        // The posted comment is the first inner item of the first result item. A
                        // null uid skips the lookup entirely.
                        addedCommentary = flapActivityUid?.let { uid ->
                            val addedCommentaryResult =
                                loadCommentById(uid)
                            addedCommentaryResult
                                .items
                                ?.firstOrNull()
                                ?.items
                                ?.firstOrNull()
                                ?.toCommentary()
                                ?.apply {
                                    // The returned commentary carries the parent it was posted
                                    // under, which is null for a root comment.
                                    parentCommentId = parentId
                                }
                        }

                        // When getCommonItemUsageEvent returns null, nothing is set or submitted.
                        // tap_count receives the number of mention links, not a tap count.
                        fun flipboardCommentUsageEvent(
                            comment: CommentItem,
                            count: Int,
                        ) = getCommonItemUsageEvent(
                            EventCategory.item,
                            EventAction.comment,
                            comment.itemId,
                            comment.sectionId
                        )?.apply {
                            set(flipboard.toolbox.usage.UsageEvent.CommonEventData.method, comment.usageMethod)
                            set(
                                flipboard.toolbox.usage.UsageEvent.CommonEventData.tap_count,
                                count
                            )
                            // Submitted with true as soon as the comment is accepted, before this
                            // function returns.
                            submit(true)
                        }

                        flipboardCommentUsageEvent(commentItem, mentionLinks.size)
                        // Reached only on the success path, after the usage event, so failed posts
                        // never notify the tracker.
                        CommentPostedTracker.onCommentPosted(commentItem.sectionId)
                        CommentaryState.Idle
                    }
                }
            }
        }
        return addedCommentary to replyState
    }

    /**
     * create wires the service to the configured base URL and the signed-in user's uid. It
     * supplies an always-empty muted list, so buildCommentThread then removes only hidden
     * comments. Its usage events carry the item and section ids.
     */
    companion object {
        /** A repository on the server at the base-URL setting, as the signed-in user; the server hides blocked authors. */
        fun create() = CommentaryRepository(
            FlapService.create(FlapService::class.java, FlapBaseUrlSettings.getBaseUrl()) { FlipboardManager.instance.user.uid },
            { emptyList() },
            { category, action, itemId, sectionId -> UsageEvent.create(action, category).set(UsageEvent.CommonEventData.item_id, itemId).set(UsageEvent.CommonEventData.section_id, sectionId) },
            app.misc.CrashLogger,
        )

        /**
         * Server error codes that addComment maps to specific warning types.
         */
        private const val SOAPI_TOXIC_COMMENT = 1108
        private const val SOAPI_UNVERIFIED_MESSAGING_ACCT = 1109
    }
}
