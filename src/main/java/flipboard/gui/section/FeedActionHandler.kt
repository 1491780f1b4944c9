/*
 * Routes feed item actions to CommentaryActions, SocialActions and SectionFeedActions. Each
 * handler takes the activity, section, navigation source and usage from an ActionContext, and the
 * target from a sealed info object. A handler does nothing when the info subtype is not one it
 * handles, or when it needs a section and the context has none. createActionHandler returns one
 * lambda that maps an ActionType to these handlers. The boost path makes its own share-info
 * request before it shows a toast.
 */
package flipboard.gui.section

import android.content.Context
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import app.social.SocialActions
import reactive.ObserverAdapter
import com.flipboard.data.models.ValidSectionLink
import flipboard.service.FlipboardManager
import flipboard.util.CommentaryActions

/**
 * Carries out feed item actions (like, comment, flip, share, repost, boost) for a given [ActionContext].
 */
object FeedActionHandler {
    /**
     * Picks the flip target by subtype: a feed item, a whole section or a bare URL. A feed item
     * with no external service id is flipped under "flipboard". Only the feed item branch passes
     * on the preview, backdrop, topic and usage.
     */
    @JvmStatic
    fun dispatchFlip(context: ActionContext, info: ItemPreviewInfo) {
        when (info) {
            is ItemPreviewInfo.FeedItemInfo ->
                CommentaryActions.flipItem(
                    context.activity(),
                    info.previewView,
                    info.externalServiceId ?: "flipboard",
                    context.section(),
                    info.item,
                    context.navFrom(),
                    info.topicName,
                    info.backdropView,
                    info.itemHighlightColorResId,
                    context.usage()
                )

            is ItemPreviewInfo.SectionInfo ->
                CommentaryActions.flipSection(
                    context.activity(),
                    info.section,
                    context.navFrom(),
                    info.itemHighlightColorResId
                )

            is ItemPreviewInfo.UrlInfo ->
                CommentaryActions.flipUrl(
                    context.activity(),
                    info.url,
                    context.section(),
                    context.navFrom()
                )
        }
    }

    /**
     * The config comes from the boosted item's own service, not its attribution item. The toast
     * shows only when that config has a title.
     */
    private fun showPastTenseShareAlert(info: MastodonBoostInfo, context: ActionContext) {
        val serviceName = FlipboardManager.instance.configService(info.item.service).pastTenseShareAlertTitle()
        if (serviceName != null) context.activity().toaster().show(serviceName)
    }

    /**
     * isRepost defaults to false, and createActionHandler's COMMENT branch never overrides it.
     */
    @JvmStatic
    fun shareComment(context: ActionContext, info: CommentInfo, isRepost: Boolean = false) {
        val section = context.section()
        if (info is CommentInfo.CommentItemInfo && section != null) {
            SocialActions.comment(
                context.activity(),
                section,
                info.item,
                context.navFrom(),
                info.addNewComment,
                info.expandCaptionOnOpen,
                info.isMagazineComment,
                isRepost
            )
        }
    }

    /**
     * Shares a single item or a section with its title resource; other SectionRequests subtypes
     * are ignored.
     */
    @JvmStatic
    fun dispatchShare(context: ActionContext, info: SectionRequests) {
        when (info) {
            is SectionRequests.ShareItemInfo ->
                CommentaryActions.shareItem(
                    context.activity(),
                    info.item,
                    context.section(),
                    context.navFrom(),
                    context.usage()
                )

            is SectionRequests.SectionRequestBuilder ->
                CommentaryActions.shareSection(
                    context.activity(),
                    info.section,
                    context.navFrom(),
                    info.titleRes
                )

            else -> {}
        }
    }

    /**
     * Needs both a section and a CommentItemInfo, like the other item handlers here.
     */
    fun openComments(context: ActionContext, info: CommentInfo) {
        val section = context.section()
        if (info is CommentInfo.CommentItemInfo && section != null)
            SocialActions.openComments(
                context.activity(),
                section,
                info.item,
                context.navFrom(),
                info.addNewComment
            )
    }

    /**
     * Same guard as openComments.
     */
    fun openRepostDialog(context: ActionContext, info: CommentInfo) {
        val section = context.section()
        if (info is CommentInfo.CommentItemInfo && section != null)
            SocialActions.openRepostDialog(
                context.activity(),
                section,
                info.item,
                context.navFrom(),
                info.addNewComment
            )
    }

    fun likeItem(context: ActionContext, info: LikeInfo) {
        val section = context.section()
        if (info is LikeInfo.LikeItemInfo && section != null)
            CommentaryActions.likeItem(
                context.activity(),
                section,
                info.item,
                context.navFrom(),
                info.view,
                context.usage()
            )
    }

    fun onMastodonBoost(context: ActionContext, info: MastodonBoostInfo) {
        // Uses the attribution item's social activity id when there is one, else the item's own.
        val item = info.item.flipAttributionItem ?: info.item
        // The request runs on IO and is observed on main, so the toast appears on the UI thread.
        // doOnComplete runs only on success, so a failed request shows no alert.
        FlipboardManager.instance.api.getShareInfo(item.socialActivityId)
            .subscribeOnIo()
            .observeOnMain()
            .doOnComplete { showPastTenseShareAlert(info, context) }
            .subscribe(ObserverAdapter())
    }

    /**
     * Only FlipItemInfo is handled: it navigates to info.index within info.source.
     */
    @JvmStatic
    fun dispatchNavigate(context: ActionContext, info: FlipInfo) {
        when (info) {
            is FlipInfo.FlipItemInfo -> {
                val sectionContext = context.section() ?: return
                SectionFeedActions.navigate(
                    context.activity(),
                    info.source,
                    sectionContext,
                    info.index,
                    context.usage()
                )
            }

            else -> {}
        }
    }

    fun openSectionLink(context: Context, link: ValidSectionLink, navFrom: String) {
        LinkBuilder.create(link).open(context, navFrom)
    }

    /** The item's more menu: its author and magazine, the original, and (unless only external options apply) report and pin. */
    fun showMoreMenu(context: ActionContext, info: MoreMenuInfo) {
        val section = context.section() ?: return
        if (info is MoreMenuInfo.MoreMenuItemInfo) {
            // Otherwise every SectionLinkType is offered, and externalOnly is also passed on.
            val links = if (info.externalOnly) emptyList() else SectionFeedActions.SectionLinkType.values().toList()
            SectionFeedActions.showItemMenu(context.activity(), info.item, section, context.navFrom(), links, info.externalOnly)
        }
    }

    /**
     * The providers are called each time an action fires, not when the handler is built, so they
     * read the current item state.
     */
    fun createActionHandler(
        provideContext: () -> ActionContext,
        provideLikeInfo: () -> LikeInfo,
        provideCommentInfo: () -> CommentInfo,
        provideFlipInfo: () -> ItemPreviewInfo,
        provideShareInfo: () -> SectionRequests,
        provideExternalRepostInfo: () -> ItemPreviewInfo,
        provideMastodonBoostInfo: () -> MastodonBoostInfo
    ): (ActionType, repost: Boolean) -> Unit = { actionType: ActionType, repost: Boolean ->
        when (actionType) {
            // The repost flag turns LIKE into the repost dialog and FLIP into opening comments.
            // Other branches ignore it, and any unlisted ActionType does nothing.
            ActionType.LIKE ->
                if (repost) openRepostDialog(provideContext(), provideCommentInfo())
                else likeItem(provideContext(), provideLikeInfo())

            ActionType.COMMENT ->
                shareComment(provideContext(), provideCommentInfo())

            ActionType.FLIP ->
                if (repost) openComments(provideContext(), provideCommentInfo())
                else dispatchFlip(provideContext(), provideFlipInfo())

            ActionType.SHARE ->
                dispatchShare(provideContext(), provideShareInfo())

            // Reuses the flip path with its own preview info, for example a FeedItemInfo that
            // carries an externalServiceId.
            ActionType.EXTERNAL_REPOST ->
                dispatchFlip(provideContext(), provideExternalRepostInfo())

            ActionType.MASTODON_BOOST ->
                onMastodonBoost(provideContext(), provideMastodonBoostInfo())

            else -> {}
        }
    }
}
