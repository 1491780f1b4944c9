package com.flipboard.composeMigration.presenter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import com.flipboard.commentary.CommentaryHeader
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import com.flipboard.mentions.MentionsViewModel
import commentary.CommentItem
import commentary.CommentaryHeaderViews
import commentary.FlipAttribution
import commentaryui.FlipItem
import commentaryui.FlipsCountHeader
import commentaryui.LikeItem
import commentaryui.LikesCountHeader
import app.feed.item.MentionItem
import mentionui.MentionSuggestionRow

class CommentaryPresenter(
    private val commentaryViewModel: CommentaryViewModel,
    private val mentionsViewModel: MentionsViewModel,
    private val onSectionLinkClick: (ValidSectionLink) -> Unit
) {

    // === HEADER SHEET CONTENT ===

    fun headerSheetContent(
        attribution: FlipAttribution,
        commentItem: CommentItem,
        isReply: Boolean,
        onHeaderAction: (CommentaryHeader) -> Unit
    ): LazyListScope.() -> Unit = {
        item {
            CommentaryHeaderViews(
                attribution,
                commentItem.currentUserId,
                isReply,
                commentItem.summary,
                commentaryViewModel.headerText(LocalContext.current, true, null),
                { onHeaderAction(it) },
                { openSectionLink(it) },
                { openSectionLink(it) },
                { openSectionLink(it) }
            )
        }
    }

    // === FLIPS SHEET CONTENT ===

    @Composable
    fun FlipsSheetContent(
        commentaries: State<List<Commentary>>,
        listState: LazyListState
    ) {
        val flips by commentaries

        LazyColumn(state = listState) {
            item {
                // The count header takes list index 0, so flip n sits at list index n + 1.
                FlipsCountHeader(flips.size)
            }
            items(flips) { commentary ->
                FlipItem(commentary) { link -> openSectionLink(link) }
            }
        }
    }

    // === LIKES SHEET CONTENT ===

    @Composable
    fun LikesSheetContent(
        commentaries: State<List<Commentary>>,
        commentItem: CommentItem,
        listState: LazyListState
    ) {
        val likes by commentaries

        LazyColumn(state = listState) {
            item {
                LikesCountHeader(likes.size)
            }
            // Every like must have a non-null id: the !! throws on a null id, and Compose requires
            // keys to be unique within the list.
            items(likes, key = { it.id!! }) { commentary ->
                LikeItem(commentary, commentItem.currentUserId) { link -> openSectionLink(link) }
            }
        }
    }

    // === MENTIONS ===

    @Composable
    fun MentionSuggestions(mentions: List<MentionItem>) {
        LazyColumn {
            items(mentions, key = { it.id }) { mention ->
                MentionSuggestionRow(Modifier, mention, {
                    mentionsViewModel.selectMention(it)
                    // This runs after selectMention so the comment field receives the mentions
                    // state text as it stands once that call has returned.
                    commentaryViewModel.setCommentText(mentionsViewModel.state.value.text)
                })
            }
        }
    }

    // === COMMENT INPUT ===

    @Composable
    fun CommentInput(
        value: TextFieldValue,
        onTextChanged: (TextFieldValue) -> Unit,
        onSubmit: () -> Unit,
        onClose: () -> Unit
    ) {
        val focusManager = LocalFocusManager.current
        // This is seeded once from the first value, and after that only edits made through this
        // field update it.
        var hasText by remember { mutableStateOf(value.text.isNotEmpty()) }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.clickable { onClose() }
            )
            BasicTextField(
                value = value,
                onValueChange = {
                    hasText = it.text.isNotEmpty()
                    onTextChanged(it)
                },
                modifier = Modifier.weight(1f)
            )
            Icon(
                Icons.Default.Send,
                contentDescription = null,
                modifier = Modifier.clickable(enabled = hasText) {
                    // Focus is cleared before onSubmit runs.
                    focusManager.clearFocus()
                    onSubmit()
                }
            )
        }
    }

    /** Refreshes and resets the commentary state once the calling composable leaves the composition. */
    @Composable
    fun ResetOnDispose() {
        // The Unit key means the effect is set up once while this stays composed.
        DisposableEffect(Unit) {
            onDispose {
                commentaryViewModel.refresh()
                commentaryViewModel.reset()
            }
        }
    }

    // === HELPER FUNCTIONS ===

    /** True while the list is being scrolled towards its top (or has not moved since the last check). */
    @Composable
    fun LazyListState.isScrollingUp(): Boolean {
        // Keyed on this list state, so passing a different LazyListState starts tracking over from
        // its current position.
        var previousIndex by remember(this) { mutableStateOf(firstVisibleItemIndex) }
        var previousScrollOffset by remember(this) { mutableStateOf(firstVisibleItemScrollOffset) }
        return remember(this) {
            derivedStateOf {
                if (previousIndex != firstVisibleItemIndex) {
                    previousIndex > firstVisibleItemIndex
                } else {
                    // The >= makes an unchanged offset count as scrolling up.
                    previousScrollOffset >= firstVisibleItemScrollOffset
                }.also {
                    previousIndex = firstVisibleItemIndex
                    previousScrollOffset = firstVisibleItemScrollOffset
                }
            }
        }.value
    }

    /**
     * All section-link callbacks from the sheets pass through here to onSectionLinkClick.
     */
    private fun openSectionLink(link: ValidSectionLink) {
        onSectionLinkClick(link)
    }
}
