/*
 * Chooses the comment screen's content from the current ContentSection: the comment sheet, the
 * new-comment sheet, or nothing. Each branch sits in its own replaceable group with a distinct
 * key. The handlers created in each branch share the presenter and screenState, and they write the
 * next section into screenState, either directly or through a completion callback. Whether the
 * body is skipped depends on the incoming flags, on whether the section changed, and on the
 * composer's skipping state.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.flipboard.commentary.CommentaryHeader
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import flowutils.rememberFlowWithLifecycle as rememberFlow

class ContentViewScreenContent(
    private val presenter: CommentaryPresenter,
    private val screenState: MutableState<CommentaryPresenter.ContentSection>
) : (CommentaryPresenter.ContentSection, Composer, Int) -> Unit {
    /**
     * Returns the current list held by the collected mention items state.
     */
    private fun readMentionItems(state: State<List<MentionItem>>): List<MentionItem> {
        return state.value
    }

    override fun invoke(section: CommentaryPresenter.ContentSection, composer: Composer, flags: Int) {
        // When flags and 14 is zero, 4 is added if composer.changed(section) is true and 2
        // otherwise; in every other case flags is used as it is.
        val mask = if ((flags and 14) == 0) flags or (if (composer.changed(section)) 4 else 2) else flags
        // For example, flags 16 with an unchanged section gives mask 18, and 18 and 91 equals 18,
        // so a skipping composer jumps to the group end; had the section changed, mask would be 20
        // and the body would run.
        if ((mask and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    950883253,
                    flags,
                    -1,
                    "com.flipboard.composeMigration.presenter.CommentaryPresenter.ContentView.<anonymous>.<anonymous> (CommentaryPresenter.kt:150)"
                )
            }
            when (section) {
                CommentaryPresenter.ContentSection.CommentList -> {
                    // Each branch uses its own group key, so each section's content is kept in a
                    // separate group.
                    composer.startReplaceableGroup(-103711986)
                    // Shows the comment sheet with a CommentPostedHandler, which sets the reply
                    // target when a header is given and switches screenState to NewComment.
                    presenter.CommentSheet(
                        CommentPostedHandler(presenter, screenState),
                        composer,
                        64
                    )
                    composer.endReplaceableGroup()
                }

                CommentaryPresenter.ContentSection.NewComment -> {
                    composer.startReplaceableGroup(-103711558)
                    // The flow from rememberFlow is collected as state, starting from an empty
                    // list until the flow emits.
                    val mentionItems =
                        rememberFlow(
                            presenter.mentionsViewModel.mentionItems,
                            null,
                            composer,
                            8,
                            2
                        ).collectAsState(
                            emptyList(),
                            null,
                            composer,
                            56,
                            2
                        )
                    // The text and suggestions casts require those states to hold a TextFieldValue
                    // and a MentionsString. Text edits go to CommentTextChangeHandler,
                    // CommentListNavigator writes CommentList back, and the refresh callback of
                    // CommentSubmitAction writes CommentList after submitting.
                    presenter.NewCommentSheet(
                        presenter.mentionsViewModel.text.value as TextFieldValue,
                        presenter.mentionsViewModel.suggestions.value as MentionsString,
                        readMentionItems(mentionItems),
                        presenter.commentaryViewModel.isSubmitEnabled(),
                        presenter.commentaryViewModel.replyComment(),
                        CommentTextChangeHandler(presenter),
                        CommentListNavigator(presenter, screenState),
                        CommentSubmitAction(presenter, screenState),
                        composer,
                        (CommentaryHeader.DEFAULT_INDENT shl 12) or 0x8000240
                    )
                    composer.endReplaceableGroup()
                }

                else -> {
                    // Any section other than these two renders nothing but still opens and closes
                    // its own group.
                    composer.startReplaceableGroup(-103709594)
                    composer.endReplaceableGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
