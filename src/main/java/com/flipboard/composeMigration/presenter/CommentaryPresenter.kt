/*
 * Builds the Compose screen for one feed item's commentary, which is either a comment thread, a
 * list of likes or a list of flips, plus a composer sheet for new comments and replies with
 * mention suggestions. The constructor turns the item and section into a comment item and hands it
 * to four activity-scoped view models. ContentView then switches between the list sheet and the
 * composer using state held only in the composition. Reply buttons route through selectReplyTarget
 * before the switch, and the dismiss paths route through clearReplyState. The lifecycle observer
 * refreshes commentary on resume and saves the composer's mention draft on pause, and init
 * restores that draft.
 */
package com.flipboard.composeMigration.presenter

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.R as AppR
import buttons.AppButtonDefaults
import buttons.AppIconButton
import buttons.AppTextButton
import buttons.SecondaryButton
import com.flipboard.commentary.CommentaryHeader
import com.flipboard.commentary.CommentaryViewModel
import com.flipboard.commentary.FlipsCommentaryViewModel
import com.flipboard.commentary.LikesCommentaryViewModel
import com.flipboard.commentary.LoadState
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import com.flipboard.mentions.MentionsViewModel
import commentaryitem.CommentItemFactory
import commentary.CommentItem
import comments.CommentThread
import commentary.CommentCount
import commentary.CommentCountText
import commentary.CommentaryDisplayType
import commentary.CommentaryItem
import commentary.ContextItemHeader
import commentary.ContextStatusHeader
import commentary.CommentaryUserItem
import commentary.EmptyCommentsMessage
import commentary.FlipAttributionWithCaption
import commentary.OverflowOption
import app.mentions.MentionsStringFactory
import commentary.ReplyContextBanner
import comments.CommentUtils
import app.feed.item.authorSectionLink
import app.feed.item.magazineSectionLink
import presenter.ComposableHost
import designsystem.R
import dialogs.ConfirmationDialog
import flipboard.model.FeedItem
import flipboard.service.Section
import flowutils.rememberFlowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import app.mentions.TextFieldWithMentions
import androidx.compose.ui.text.TextRange
import app.feed.item.MentionItem
import app.mentions.MentionSuggestionItem
import app.feed.item.MentionsString
import theme.AppTheme
import typography.AppTypography

/**
 * Only activity is kept as a property. The other parameters are read once in init to build the
 * comment item and configure the view models.
 */
class CommentaryPresenter(
    private val activity: ComponentActivity,
    item: FeedItem,
    section: Section,
    commentaryDisplayType: CommentaryDisplayType,
    expandCaptionOnOpen: Boolean,
    isMagazineComment: Boolean,
    navFrom: String
) : ComposableHost {

    /**
     * Selects which of the two sheets ContentView shows: the list for the current display type, or
     * the composer.
     */
    enum class ContentSection {
        CommentList,
        NewComment
    }

    /**
     * Each view model comes from activity.viewModels(), so it is scoped to the activity and
     * created lazily on first access, which here is inside init. Any other user of the same
     * activity gets the same instances and the same state.
     */
    private val commentaryViewModel: CommentaryViewModel by activity.viewModels()
    private val mentionsViewModel: MentionsViewModel by activity.viewModels()
    private val likesViewModel: LikesCommentaryViewModel by activity.viewModels()
    private val flipsViewModel: FlipsCommentaryViewModel by activity.viewModels()

    /**
     * Assigned from rememberCoroutineScope on every composition of CommentSheet. It stays null
     * until the list sheet has been composed at least once.
     */
    private var coroutineScope: CoroutineScope? = null
    init {
        // The factory may return null, for example when it cannot build a comment item for this
        // item and section. Construction then fails with IllegalArgumentException, so no view
        // model is touched for an item the factory cannot handle.
        val commentaryItem = CommentItemFactory.create(activity, item, section, isMagazineComment, navFrom)

        commentaryItem ?: throw IllegalArgumentException("Unable to generate Commentary item")

        // The same comment item goes to the comment, likes and flips view models before anything
        // is composed. Every sheet reads the item from commentaryViewModel.getCommentItem(), so
        // this has to happen first.
        commentaryViewModel.setCommentItem(commentaryItem, expandCaptionOnOpen, commentaryDisplayType)
        likesViewModel.setCommentItem(commentaryItem)
        flipsViewModel.setCommentItem(commentaryItem)

        // Restores the draft text and mentions kept for this item's mentionsSource. It is the
        // counterpart of the save in onPause, so a draft left on pause reappears when the
        // presenter is rebuilt.
        val mentionsString = MentionsStringFactory.create(commentaryItem.mentionsSource)
        mentionsViewModel.refresh(commentaryItem.getId(), mentionsString)

        // CommentSheetContent reads this type back through getCommentaryDisplayType to choose
        // between comments, likes and flips.
        commentaryViewModel.setCommentaryType(commentaryDisplayType)
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    override fun ContentView() {
        AppTheme {
            // Held with remember, not saved state, so a recreated composition always starts on the
            // comment list.
            var contentSection by remember { mutableStateOf(ContentSection.CommentList) }
            // Recomposes the chosen sheet and animates between the two with AnimatedContent's
            // default transition whenever contentSection changes.
            AnimatedContent(targetState = contentSection) { section ->
                when (section) {
                    // The reply target is set, and the author mention is pre-selected, before the
                    // composer appears. The composer's first frame therefore already shows the
                    // reply banner and the mention text.
                    ContentSection.CommentList -> CommentSheet(
                        onReplyClicked = { replyTarget ->
                            selectReplyTarget(replyTarget)
                            contentSection = ContentSection.NewComment
                        }
                    )
                    ContentSection.NewComment -> {
                        // The returned State is discarded. Collecting still subscribes this
                        // branch, so it recomposes on each emission, and the line below then reads
                        // the StateFlow's current value directly.
                        mentionsViewModel.mentionsState.collectAsState()
                        val mentionsString = mentionsViewModel.mentionsState.value
                        val mentionSuggestions by mentionsViewModel.suggestions.collectAsState()
                        var commentFieldValue by remember { mutableStateOf(TextFieldValue()) }
                        // Keeps the field in step with the view model's text. When they differ,
                        // for example after a suggestion is selected and the view model's text
                        // grows to 12 characters, the field is replaced by that text with a
                        // collapsed selection at TextRange(12). That places the caret at the end,
                        // and any selection the user had in the field is dropped.
                        if (commentFieldValue.text != mentionsString.text) commentFieldValue = TextFieldValue(mentionsString.text, TextRange(mentionsString.text.length))
                        NewCommentSheet(
                            commentFieldValue = commentFieldValue,
                            mentionsString = mentionsString,
                            mentionSuggestions = mentionSuggestions,
                            submitEnabled = commentaryViewModel.isSubmitEnabledNow,
                            replyTarget = commentaryViewModel.replyTarget,
                            onTextFieldValueChange = { commentFieldValue = it; mentionsViewModel.onTextChanged(it.text) },
                            onDismissClicked = {
                                clearReplyState()
                                contentSection = ContentSection.CommentList
                            },
                            onSubmitCommentClick = {
                                commentaryViewModel.submitComment(commentFieldValue.text, mentionsString) {
                                    // Empties the view model's text so that the next time the
                                    // composer opens, the sync above starts it blank. The view
                                    // model decides when this callback runs.
                                    mentionsViewModel.onTextChanged("")
                                    contentSection = ContentSection.CommentList
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun CommentSheet(
        onReplyClicked: (CommentaryHeader) -> Unit,
    ) {
        // Sets the presenter-level coroutineScope from this composition.
        coroutineScope = rememberCoroutineScope()
        // When the flag is set, only the headers and a bottom spacer are shown, and the thread,
        // count and display-type content are skipped.
        val isCommentsVisible = commentaryViewModel.isCommentsVisible
        // Collection follows the lifecycle through rememberFlowWithLifecycle. An empty thread
        // stands in until the first emission.
        val commentThread by rememberFlowWithLifecycle(commentaryViewModel.commentThread)
            .collectAsState(initial = CommentUtils.emptyThread())
        val commentCount by commentaryViewModel.commentCount.collectAsState()
        val genericErrorState by commentaryViewModel.errorState.collectAsState()

        if (isCommentsVisible) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.sheet_background)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                renderCommentHeaders(
                    commentaryItem = commentaryViewModel.getCommentItem(),
                    isSubmitEnabledNow = commentaryViewModel.isSubmitEnabledNow,
                    showAttribution = true,
                    onReplyClicked = onReplyClicked
                )
                item { Spacer(modifier = Modifier.height(80.dp)) }
            }
        } else {
            CommentSheetContent(
                modifier = Modifier.fillMaxSize(),
                commentThread = commentThread,
                commentCount = commentCount,
                genericErrorState = genericErrorState,
                onReplyToCommentClicked = onReplyClicked
            )
        }
    }

    @Composable
    fun CommentSheetContent(
        modifier: Modifier = Modifier,
        commentThread: CommentThread,
        commentCount: Int,
        genericErrorState: LoadState,
        onReplyToCommentClicked: (CommentaryHeader) -> Unit
    ) {
        // Routes to one sheet per display type. Any other value renders nothing.
        when (commentaryViewModel.getCommentaryDisplayType()) {
            CommentaryDisplayType.COMMENTS -> {
                CommentsSheetContent(
                    modifier,
                    commentThread = commentThread,
                    count = commentCount,
                    commentaryErrorState = genericErrorState,
                    onReplyToCommentClicked = onReplyToCommentClicked
                )
            }
            CommentaryDisplayType.LIKES -> {
                LikesSheetContent()
            }
            CommentaryDisplayType.FLIPS  -> {
                FlipsSheetContent()
            }
            else -> { }
        }

    }

    @Composable
    fun CommentsSheetContent(
        modifier: Modifier = Modifier,
        commentThread: CommentThread,
        count: Int,
        commentaryErrorState: LoadState,
        onReplyToCommentClicked: (CommentaryHeader) -> Unit
    ) {

        val commentItem = commentaryViewModel.getCommentItem()
        val isSubmitEnabled = commentaryViewModel.isSubmitEnabledNow
        val listState = rememberLazyListState()
        // Recomputed as the list scrolls, and it gates the floating add-comment button below.
        val scrollingUp = isScrollingUp(listState)

        Box(modifier = modifier.background(colorResource(R.color.sheet_background))) {
            LazyColumn(state = listState) {
                renderCommentHeaders(
                    commentaryItem = commentItem,
                    isSubmitEnabledNow = isSubmitEnabled,
                    showAttribution = true,
                    onReplyClicked = onReplyToCommentClicked
                )
                // The count row always appears, even when the count is zero.
                renderCommentCount(commentCount = count)
                // The server count, not the list size, decides whether comments render. If the
                // count is 0, the empty message shows only when commenting is allowed; otherwise
                // nothing follows the count row.
                if (count > 0) {
                    renderComments(
                        canComment = commentItem.canComment,
                        ownerUserId = commentItem.ownerUserId,
                        comments = commentThread.comments,
                        onReplyClicked = onReplyToCommentClicked
                    )
                    if (commentThread.hasMoreComments) {
                        moreCommentsItem()
                    }
                    // Leaves blank space below the last row so it can scroll clear of the floating
                    // button anchored at the bottom end.
                    item(key = "fab_spacer") { Spacer(modifier = Modifier.height(88.dp)) }
                } else if (commentItem.canComment) {
                    item { EmptyCommentsMessage() }
                }
            }
            val density = LocalDensity.current
            // The add-comment button only shows while the list scrolls up
            AnimatedVisibility(
                visible = commentItem.canComment && scrollingUp,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(24.dp),
                enter = slideInVertically(initialOffsetY = { with(density) { 40.dp.roundToPx() } }) + fadeIn(),
                exit = fadeOut(animationSpec = keyframes { durationMillis = 100 })
            ) {
                // Starts a top-level comment: the header is built with no parent commentary, only
                // the item's title, and goes through the same reply path as replying to a comment.
                FloatingActionButton(onClick = { onReplyToCommentClicked(CommentaryHeader.FromCommentary(null, commentItem.header.title)) }) {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                }
            }
        }

        ///////////Error Dialogs///////////////
        DisplayBlockUserConfirmationDialogIfPresent()
        DisplayDeleteConfirmationDialogIfPresent()
        DisplayReportConfirmationDialogIfPresent()
        DisplayGenericCommentaryError(commentaryErrorState)
    }

    @Composable
    fun FlipsSheetContent() {
        val commentItem = commentaryViewModel.getCommentItem()
        val isSubmitEnabled = commentaryViewModel.isSubmitEnabledNow
        // Collected with the lifecycle, with an empty list until the first emission, so the count
        // row briefly shows the empty list's size.
        val flips by rememberFlowWithLifecycle(flipsViewModel.getComments()).collectAsState(initial = emptyList())

        ///////////Error Dialogs///////////////
        val flipsState = flipsViewModel.getStatus().collectAsState()

        // Any state other than Empty goes to the shared handler, which acts only on Loaded: it
        // shows a toast and calls refresh.
        if (flipsState.value != LoadState.Empty) {
            DisplayGenericCommentaryError(flipsState.value)
        }

        val listState = rememberLazyListState()
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                renderCommentHeaders(
                    commentaryItem = commentItem,
                    isSubmitEnabledNow = isSubmitEnabled,
                    showAttribution = false
                )
                // The count comes from the number of loaded flips, not from a server total.
                item(key = "flipsCount") { CommentCountText(stringResource(AppR.string.commentary_flips_count, flips.size)) }
                items(flips) { flip ->
                    CommentaryUserItem(
                        commentary = flip,
                        onSectionLinkClicked = { openSectionLinkInActivity(it) }
                    )
                }
            }
        }
    }

    @Composable
    fun LikesSheetContent() {
        val commentItem = commentaryViewModel.getCommentItem()
        val isSubmitEnabled = commentaryViewModel.isSubmitEnabledNow
        val likes by rememberFlowWithLifecycle(likesViewModel.getComments()).collectAsState(initial = emptyList())

        ///////////Error Dialogs///////////////
        val likesState = likesViewModel.getStatus().collectAsState()
        // Same error routing as the flips sheet, but driven by the likes view model's status.
        if (likesState.value != LoadState.Empty) {
            DisplayGenericCommentaryError(likesState.value)
        }

        val listState = rememberLazyListState()
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                renderCommentHeaders(
                    commentaryItem = commentItem,
                    isSubmitEnabledNow = isSubmitEnabled,
                    showAttribution = false
                )
                item(key = "likesCount") { CommentCountText(stringResource(AppR.string.commentary_likes_count, likes.size)) }
                // Keys require every like to have a non-null id that is unique within the list; a
                // null id throws when the key is read.
                items(items = likes, key = { it.id!! }) { like ->
                    CommentaryUserItem(
                        commentary = like,
                        commentaryItem = commentItem,
                        onSectionLinkClicked = { openSectionLinkInActivity(it) }
                    )
                }
            }
        }
    }

    @Composable
    fun NewCommentSheet(
        commentFieldValue: TextFieldValue,
        mentionsString: MentionsString,
        mentionSuggestions: List<MentionItem>,
        submitEnabled: Boolean,
        replyTarget: CommentaryHeader?,
        onTextFieldValueChange: (TextFieldValue) -> Unit,
        onDismissClicked: () -> Unit,
        onSubmitCommentClick: () -> Unit
    ) {
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }
        // Set only when the text changes, so the Submit button turns highlighted after the first
        // edit rather than when the field gains focus.
        var isFocused by remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIconButton(
                    imageVector = Icons.Filled.Close,
                    onClick = { onDismissClicked() },
                    tint = colorResource(R.color.header_content)
                )
                Text(
                    text = stringResource(AppR.string.new_comment_title),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.header_content),
                    textAlign = TextAlign.Center,
                    style = AppTypography.Header.style
                )
                // Focus is cleared before submitting, so the field is no longer focused when the
                // view model starts handling the submission.
                AppTextButton(
                    text = stringResource(R.string.submit),
                    onClick = {
                        focusManager.clearFocus()
                        onSubmitCommentClick()
                    },
                    modifier = Modifier.padding(end = 16.dp),
                    enabled = submitEnabled,
                    highlighted = isFocused
                )
            }

            replyTarget?.let {
                // A reply target without a name shows an empty name next to its text.
                ReplyContextBanner(it.name ?: "", it.text)
            }

            // With no suggestions the field fills the sheet. With suggestions it takes the full
            // width but only 30% of the height, leaving the rest of the column for the suggestion
            // list below.
            TextFieldWithMentions(
                modifier = (if (mentionSuggestions.isEmpty()) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.3f)
                }).focusRequester(focusRequester),
                mentionsString = MentionsString(commentFieldValue.text, mentionsString.items),
                value = commentFieldValue,
                onValueChange = {
                    onTextFieldValueChange(it)
                    isFocused = true
                },
                maxLines = 100,
                enabled = submitEnabled,
                placeholder = stringResource(R.string.comment_hint),
                singleLine = false
            )

            if (mentionSuggestions.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.mention_suggestions_background))
                ) {
                    renderMentionSuggestions(mentionItemList = mentionSuggestions)
                }
            }
        }

        // Both dialogs sit outside the Column, so they overlay the composer rather than taking
        // layout space in it.
        DisplayToxicCommentDialogIfPresent()
        DisplayGenericCommentaryError(commentaryViewModel.errorState.collectAsState().value)

        // Keyed on Unit, so it runs once when the composer enters composition, after the
        // focusRequester modifier has been attached to the field.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // System back behaves like the close button: it clears the reply state and returns to the
        // list.
        BackHandler { onDismissClicked() }
    }

    /**
     * Emits the item header first. A status header becomes a normal item, and any other header
     * becomes a sticky header, which needs the ExperimentalFoundationApi opt-in. The flip
     * attribution follows only when showAttribution is true and the item has one. Its reply button
     * appears only when a callback was passed and the item allows comments, so the likes and flips
     * sheets, which pass no callback, never show it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    private fun LazyListScope.renderCommentHeaders(
        commentaryItem: CommentItem,
        isSubmitEnabledNow: Boolean,
        showAttribution: Boolean,
        onReplyClicked: ((CommentaryHeader) -> Unit)? = null
    ) {
        if (commentaryItem.header.isStatus) {
            item(key = "contextStatusHeader") {
                ContextStatusHeader(
                    contextItem = commentaryItem.header,
                    isUserInteractionEnabled = isSubmitEnabledNow,
                    onMentionSelected = { openSectionLinkInActivity(ValidSectionLink(it.remoteId, "profile")) }
                )
            }
        } else {
            stickyHeader(key = "contextItemHeader") {
                ContextItemHeader(contextItem = commentaryItem.header)
            }
        }
        if (showAttribution) {
            val attribution = commentaryItem.attribution
            if (attribution != null) {
                item(key = "flipAttribution") {
                    FlipAttributionWithCaption(
                        flipAttribution = attribution, subtitle = null, isInteractive = isSubmitEnabledNow,
                        showReplyButton = onReplyClicked != null && commentaryItem.canComment, overflowOptions = emptyList(),
                        onReplySelect = { onReplyClicked?.invoke(CommentaryHeader.FromAttribution(attribution)) },
                        onClickAuthor = { attribution.sectionLinks?.authorSectionLink()?.let { openSectionLinkInActivity(it) } },
                        onClickMagazine = { attribution.sectionLinks?.magazineSectionLink()?.let { openSectionLinkInActivity(it) } },
                        onMentionSelected = { openMatchingSectionLink(it, attribution.sectionLinks) }
                    )
                }
            }
        }
    }

    private fun LazyListScope.renderCommentCount(commentCount: Int) {
        item(key = "commentCount") {
            CommentCount(commentCount)
        }
    }

    private fun LazyListScope.renderComments(
        canComment: Boolean,
        ownerUserId: String,
        comments: List<Commentary>,
        onReplyClicked: (CommentaryHeader) -> Unit
    ) {
        // Keys require non-null ids that are unique in the thread. Comments authored by
        // ownerUserId get a delete option; all others get report and block options.
        items(items = comments, key = { it.id!! }) { commentary ->
            val own = commentary.authorId == ownerUserId
            CommentaryItem(
                commentary = commentary,
                replyingTo = null,
                showReply = canComment,
                overflowOptions = if (own) listOf(OverflowOption(stringResource(AppR.string.commentary_delete)) { commentaryViewModel.showDeleteConfirmation(commentary) })
                    else listOf(OverflowOption(stringResource(AppR.string.commentary_report)) { commentaryViewModel.showReportConfirmation(commentary) },
                        OverflowOption(stringResource(AppR.string.commentary_block, commentary.authorDisplayName ?: "")) { commentaryViewModel.showBlockUserConfirmation(commentary) }),
                onReplySelect = { onReplyClicked(CommentaryHeader.FromCommentary(commentary, commentary.authorName)) },
                onClickAuthor = { commentary.sectionLinks?.authorSectionLink()?.let { openSectionLinkInActivity(it) } },
                onMentionSelected = { openMatchingSectionLink(it, commentary.sectionLinks) }
            )
        }
    }

    private fun LazyListScope.renderMentionSuggestions(
        mentionItemList: List<MentionItem>
    ) {
        // Suggestions are keyed by remoteId, so each one must be unique in the list. A tap selects
        // the mention with shouldAddEntry false, while reply targets select with true.
        items(items = mentionItemList, key = { it.remoteId }) { mentionItem ->
            MentionSuggestionItem(
                mentionItem = mentionItem,
                onClick = { mentionsViewModel.select(mentionItem, shouldAddEntry = false) }
            )
        }
    }

    private fun LazyListScope.moreCommentsItem() {
        // A fixed key keeps this button a single, stable item at the end of the list. Loading more
        // is delegated entirely to the view model.
        item(key = "loadMoreCommentsButton") {
            SecondaryButton(
                text = stringResource(R.string.load_more_comments),
                onClick = { commentaryViewModel.loadMoreComments() },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                colors = AppButtonDefaults.secondaryButtonColors()
            )
        }
    }

    /**
     * Compares the list's position with the previous reading. If the first visible index moved
     * from 5 to 4 the result is true, and from 5 to 6 it is false. At the same index, an offset
     * going from 30 to 10 gives true and from 30 to 50 gives false. An unchanged position counts
     * as scrolling up, so the result is true at rest and on first composition.
     */
    @Composable
    private fun isScrollingUp(lazyListState: LazyListState): Boolean {
        var prevIndex by remember(lazyListState) { mutableStateOf(lazyListState.firstVisibleItemIndex) }
        var prevScrollOffset by remember(lazyListState) { mutableStateOf(lazyListState.firstVisibleItemScrollOffset) }
        // The remembered derived state is rebuilt only when a different LazyListState is passed.
        return remember(lazyListState) {
            derivedStateOf {
                if (prevIndex != lazyListState.firstVisibleItemIndex) {
                    prevIndex > lazyListState.firstVisibleItemIndex
                } else {
                    prevScrollOffset >= lazyListState.firstVisibleItemScrollOffset
                }.also {
                    prevIndex = lazyListState.firstVisibleItemIndex
                    prevScrollOffset = lazyListState.firstVisibleItemScrollOffset
                }
            }
        }.value
    }

    /**
     * Opens the first link whose remoteId matches the mention's. With a null list or no match,
     * nothing happens.
     */
    private fun openMatchingSectionLink(item: MentionItem, links: List<ValidSectionLink>?) {
        links?.firstOrNull { it.remoteId == item.remoteId }?.let { openSectionLinkInActivity(it) }
    }

    private fun selectReplyTarget(replyTarget: CommentaryHeader) {
        // Clears first so the previous target's author mention is deselected before the new one is
        // selected; otherwise an earlier reply's mention would remain in the draft.
        clearReplyState()
        replyTarget.authorMention?.let { mentionsViewModel.select(it, shouldAddEntry = true) }
        commentaryViewModel.setReplyTarget(replyTarget)
    }

    private fun clearReplyState() {
        // Reads the current target before it is set to null. Reversing these two lines would leave
        // its mention selected.
        commentaryViewModel.replyTarget?.authorMention?.let { mentionsViewModel.deselect(it) }
        commentaryViewModel.setReplyTarget(null)
    }

    /**
     * Every navigation in this screen goes through the view model, with the activity as the
     * context.
     */
    private fun openSectionLinkInActivity(validSectionLink: ValidSectionLink) {
        commentaryViewModel.openSectionLink(activity, validSectionLink)
    }

    /**
     * Treats a Loaded state as an error carrying a result. The toast uses that result's message,
     * falling back to the generic string when the message is null or blank. The toast is shown
     * during composition, and refresh is then requested.
     */
    @Composable
    private fun DisplayGenericCommentaryError(error: LoadState) {
        when (error) {
            is LoadState.Loaded -> {
                val message = error.flapResult.message
                val errorMessage = if (message.isNullOrBlank()) {
                    activity.getString(R.string.generic_error_message)
                } else {
                    error.flapResult.message
                }

                Toast.makeText(
                    activity,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()

                // Refresh is called right after the toast, from within composition.
                commentaryViewModel.refresh()
            }
            LoadState.Empty -> null
        }
    }

    /**
     * Visible while the view model reports that toxic-comment awareness is on. The dismiss action,
     * labelled as posting, clears focus and posts the comment, passing showReminderAgain. The
     * dismiss request sets that flag to false before closing the dialog.
     */
    @Composable
    private fun DisplayToxicCommentDialogIfPresent() {
        val focusManager = LocalFocusManager.current
        AnimatedVisibility(visible = commentaryViewModel.isShowToxicCommentsAwarenessEnabled()) {
            // A plain remembered value, not observable state, so changing it triggers no
            // recomposition.
            var showReminderAgain = remember { true }
            ConfirmationDialog(
                onDismissRequest = {
                    showReminderAgain = false
                    commentaryViewModel.dismissToxicCommentDialog()
                },
                confirmText = stringResource(R.string.toxic_comment_edit),
                dismissText = stringResource(R.string.toxic_comment_post),
                onDismiss = {
                    focusManager.clearFocus()
                    commentaryViewModel.postToxicComment(showReminderAgain)
                },
                title = { Text(stringResource(R.string.toxic_comment_title)) },
                text = { Text(activity.getString(R.string.toxic_comment_message)) }
            )
        }
    }

    @Composable
    private fun DisplayBlockUserConfirmationDialogIfPresent() {
        // Shown while the view model's block flag is set. Confirm blocks the user, and a dismiss
        // request clears the flag.
        AnimatedVisibility(visible = commentaryViewModel.blockedConfirm) {
            ConfirmationDialog(
                onDismissRequest = { commentaryViewModel.dismissBlockUserConfirmation() },
                confirmText = stringResource(R.string.block_user_confirm),
                onConfirm = { commentaryViewModel.blockUser() },
                dismissText = stringResource(R.string.cancel),
                title = { Text(stringResource(R.string.block_user_title)) },
                text = { Text(stringResource(R.string.block_user_message)) }
            )
        }
    }

    @Composable
    private fun DisplayDeleteConfirmationDialogIfPresent() {
        // Shown while the delete flag is set, which renderComments raises for the user's own
        // comments. Confirm deletes the comment.
        AnimatedVisibility(visible = commentaryViewModel.deleteConfirm) {
            ConfirmationDialog(
                onDismissRequest = { commentaryViewModel.dismissDeleteConfirmation() },
                confirmText = stringResource(R.string.delete_comment_confirm),
                onConfirm = { commentaryViewModel.deleteComment() },
                dismissText = stringResource(R.string.cancel),
                title = { Text(stringResource(R.string.delete_comment_title)) },
                text = { Text(stringResource(R.string.delete_comment_message)) }
            )
        }
    }

    @Composable
    private fun DisplayReportConfirmationDialogIfPresent() {
        // Shown while the report flag is set, which renderComments raises for other users'
        // comments. Confirm reports the comment.
        AnimatedVisibility(visible = commentaryViewModel.reportConfirm) {
            ConfirmationDialog(
                onDismissRequest = { commentaryViewModel.dismissReportConfirmation() },
                confirmText = stringResource(R.string.report_comment_confirm),
                onConfirm = { commentaryViewModel.reportComment() },
                dismissText = stringResource(R.string.cancel),
                title = { Text(stringResource(R.string.report_comment_title)) },
                text = { Text(stringResource(R.string.report_comment_message)) }
            )
        }
    }

    /**
     * The getter builds a new observer on every access, so code that adds and later removes the
     * observer must keep the instance it first received.
     */
    override val lifecycleObserver: DefaultLifecycleObserver get() =
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Lets the view model refresh its state each time the screen resumes.
                commentaryViewModel.onResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                // Stores the current draft under the item's mentionsSource. init reads it back
                // through MentionsStringFactory.create the next time a presenter is built for the
                // item.
                MentionsStringFactory.save(
                    commentaryViewModel.getCommentItem().mentionsSource,
                    mentionsViewModel.mentionsState.value
                )
                super.onPause(owner)
            }
        }
}
