/*
 * Shows one status post inside the classic view hierarchy through Compose. bind stores the section
 * and item, builds a Commentary from the item and starts following the item's commentary while the
 * view is attached. Content reads that state and draws either the author bar with auto-sized text
 * or the top bar, and then the action bar whose states refresh copies from the item. Menu actions
 * send flag or report calls on an IO thread or remove the item from its section. The companion
 * forwards to private members and the text-size state, so code holding only a StatusItemView can
 * reach them.
 */
package flipboard.gui.section.item

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.item.MentionItem
import app.feed.item.StatusItem
import app.feed.item.authorSectionLink
import app.feed.item.magazineSectionLink
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import flipboard.gui.section.ActionType
import flipboard.gui.section.CoreActionStates
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedItem
import flipboard.model.toValidImage
import flipboard.model.toValidItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.schedulers.Schedulers
import j0.l_2
import theme.AppTheme

/**
 * A status (a post of text by a user) on a section page: in the new layout (NGL) the author bar
 * with its menu, the text shrunk to fit and the action bar; otherwise the top bar and action bar.
 */
class StatusItemView(context: Context) : AbstractComposeView(context) {
    /**
     * Held in Compose state like commentary and ngl, so writes from bind or setNGL recompose
     * Content.
     */
    private var feedItem by mutableStateOf<FeedItem?>(null)
    /**
     * Stays null until bind gets a non-null item; while null, Content draws nothing.
     */
    private var commentary by mutableStateOf<Commentary?>(null)
    /**
     * A plain field, not state: a new section alone does not recompose, but flag, reportAuthor,
     * hide and the author bar read it.
     */
    private var section: Section? = null
    private var ngl by mutableStateOf(false)
    /**
     * One shared holder: refresh writes into it, and ShowActionBar reads the same instance on
     * every composition.
     */
    private val actionStates = CoreActionStates()
    /**
     * A single observer is reused across binds, so the same instance can be removed from the
     * previous item.
     */
    private val commentaryObserver = CommentaryObserver(this)
    /**
     * The listener registered for the current item, kept so the next bind can remove it.
     */
    private var attachObserver: AttachStateObserver? = null

    fun setNGL(ngl: Boolean) {
        this.ngl = ngl
    }

    /** Shows [item] (nothing when null) and follows its commentary while attached. */
    fun bind(previousSection: Section?, section: Section, item: FeedItem?) {
        // The old listener and observer are detached before feedItem is replaced, so changes to a
        // previously bound item no longer reach this view.
        attachObserver?.let { removeOnAttachStateChangeListener(it); feedItem?.removeObserver(commentaryObserver) }
        this.section = section
        feedItem = item
        // A null item gives a null commentary, which blanks Content.
        commentary = item?.toCommentary()
        attachObserver = item?.let { AttachStateObserver(it, commentaryObserver) }?.also {
            addOnAttachStateChangeListener(it)
            // A listener added to a view that is already attached gets no attach callback, so it
            // is called here to start following at once.
            if (isAttachedToWindow) it.onViewAttachedToWindow(this)
        }
        // For a null item refresh returns at once.
        refresh()
    }

    private fun FeedItem.toCommentary(): Commentary {
        // as? yields null for items that are not statuses; the text then falls back to the item's
        // text and plainText, and no section links are set.
        val status = toValidItem() as? StatusItem<FeedItem>
        return Commentary(
            socialActivityId ?: id, type, status?.text ?: text ?: plainText, userid, authorUsername, authorDisplayName,
            authorImage?.toValidImage(), null, dateCreated, false, null, status?.sectionLinks,
        )
    }

    /** Takes the item's counts and states into the action bar. */
    private fun refresh() {
        val item = feedItem ?: return
        // Counts come from the item's own commentary object, not from the Commentary built in
        // bind.
        val counts = item.commentary
        actionStates.like.isAvailable = item.isLikeable
        actionStates.like.isSelected = item.isLiked
        actionStates.like.count = counts.likeCount()
        // Comment is always offered, whatever the item, while like and share follow the item's
        // flags.
        actionStates.comment.isAvailable = true
        actionStates.comment.count = counts.commentCount()
        actionStates.share.isAvailable = item.canShareLink
        actionStates.share.count = counts.shareCount()
    }

    private fun openSectionLink(link: ValidSectionLink) {
        // Looks up or creates the user's section for the link's remote id and feed type, then
        // navigates to it with the source "status_item".
        val target = FlipboardManager.instance.user.findOrCreateSection(
            link.remoteId, link.feedType, link.title, null, link.image?.url, !link.isPublic
        )
        MagazineSectionLinks.fromSection(target).navigate(context, "status_item")
    }

    private fun onMentionSelected(commentary: Commentary, mention: MentionItem) {
        // The commentary argument is unused; the mention's remote id and profile are opened like
        // any other section link.
        openSectionLink(ValidSectionLink(mention.remoteId, "author", "profile", mention.profile))
    }

    private fun onCommentaryChanged(item: FeedItem) {
        // Identity check: a late change from an item this view no longer shows is ignored.
        if (item === feedItem) refresh()
    }

    /** Sends a flag for the status (first action), reports its author (second), hides it (third). */
    private fun flag(commentary: Commentary) = send { api -> api.flagItemWithType(commentary.id, section?.remoteId, feedItem?.sourceURL, "inappropriate") }

    /**
     * Fire-and-forget like flag: reports the commentary's author within the current section's
     * remote id.
     */
    private fun reportAuthor(commentary: Commentary) = send { api -> api.reportUser(commentary.authorId, section?.remoteId) }

    private fun hide(commentary: Commentary) {
        // Removes the bound feedItem, not anything taken from the commentary argument; it does
        // nothing without an item or a section.
        val item = feedItem ?: return
        section?.let { it.setItems(it.items - item) }
    }

    private fun send(call: (flipboard.service.FlipboardApi) -> xl.l_2<*>) {
        // Subscribes on an IO thread and discards both the result and any error.
        call(FlipboardManager.instance.api).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    @Composable
    override fun Content() {
        // Returning before AppTheme leaves the view empty until bind supplies a commentary.
        val commentary = commentary ?: return
        val composer = l_2(currentComposer)
        val links = commentary.sectionLinks.orEmpty()
        AppTheme {
            Column(Modifier.padding(vertical = 8.dp)) {
                if (ngl) {
                    // Passes the signed-in user's uid, the author's avatar and name, the section
                    // title and the link, flag, report and hide handlers.
                    ShowAuthorBar(
                        commentary, FlipboardManager.instance.user.uid, commentary.authorAvatarUrl, commentary.authorName.orEmpty(),
                        section?.title, true, ::openSectionLink, ::flag, ::reportAuthor, ::hide, null, composer, 0, 0
                    )
                    // Keying on the status id discards StatusText's remembered size and shown flag
                    // when another status is bound, so new text starts again at Large.
                    key(commentary.id) { StatusText(commentary.text.orEmpty()) }
                } else {
                    // Prefers the magazine link, then the author link, and otherwise uses a link
                    // with an empty id.
                    val link = links.magazineSectionLink() ?: links.authorSectionLink() ?: ValidSectionLink("")
                    ShowTopBar(
                        commentary, link, RefreshAction(this@StatusItemView), MentionSelectedAction(this@StatusItemView, commentary),
                        FirstSectionLinkAction(commentary, this@StatusItemView), LastSectionLinkAction(commentary, this@StatusItemView), composer, 0
                    )
                }
                // The click callback ignores every action, so the bar only shows the states.
                ShowActionBar(actionStates, { _: ActionType, _: Boolean -> }, composer, 0)
            }
        }
    }

    /** The status text, stepped down in size until it fits, drawn once the size is settled. */
    @Composable
    private fun StatusText(text: String) {
        // Both states persist across recompositions within the key set in Content; the layout
        // callback gets both, and the draw step reads shown.
        val size = remember { mutableStateOf(TextSize.Large) }
        val shown = remember { mutableStateOf(false) }
        // Height is capped at 240 dp, and the size's Int value is turned into sp for fontSize.
        Text(
            text, Modifier.padding(horizontal = 16.dp).heightIn(max = 240.dp).drawWithContent { DrawWithContentLambda(shown)(this) },
            fontSize = size.value.sp.sp, onTextLayout = { TextLayoutResultLambda(size, shown)(it) }
        )
    }

    /** Text sizes of the status text, largest first; the smallest steps down to itself. */
    enum class TextSize(val sp: Int) {
        Large(28), Medium(22), Small(17);

        /**
         * Example: Large has ordinal 0 and gives entries[1], Medium; Small has ordinal 2, and
         * min(3, 2) is 2, so stepping down stops at 17 sp.
         */
        val sizeDown: TextSize get() = entries[minOf(ordinal + 1, entries.size - 1)]
    }

    companion object {
        fun openSectionLink(view: StatusItemView, link: ValidSectionLink) = view.openSectionLink(link)

        fun onMentionSelected(view: StatusItemView, commentary: Commentary, mention: MentionItem) = view.onMentionSelected(commentary, mention)

        fun refresh(view: StatusItemView) = view.refresh()

        fun onCommentaryChanged(view: StatusItemView, item: FeedItem) = view.onCommentaryChanged(item)

        fun isContentShown(state: MutableState<Boolean>) = state.value

        fun currentSize(state: MutableState<TextSize>) = state.value

        fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun setTextSize(state: MutableState<TextSize>, size: TextSize) {
            state.value = size
        }
    }
}
