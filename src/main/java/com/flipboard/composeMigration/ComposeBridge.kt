/*
 * Builds the intents that open ComposeBridgeActivity and turns their extras back into presenters.
 * Builders write string keys and enum ordinals, and the create functions read the same keys, so
 * renaming a key or reordering an enum must be done on both sides. Feed items never travel in the
 * intent: the item is cached by section and only ids are passed, then the reader finds the section
 * through the app's section provider and the item in the cache, reporting each miss and returning
 * null.
 */
package com.flipboard.composeMigration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.misc.CrashLogger
import com.flipboard.bagboard.CustomFeedPresenter
import com.flipboard.composeMigration.presenter.CommentaryPresenter
import commentary.CommentaryDisplayType
import flipboard.model.FeedItem
import flipboard.service.AppManager
import flipboard.service.FeedItemCache
import flipboard.service.Section
import presenter.PresenterKind

/**
 * The item is put into FeedItemCache before the intent is built, since findFeedItem can only
 * recover it from that cache by id.
 */
fun ComposeBridgeActivity.Companion.commentaryIntent(
    context: Context,
    item: FeedItem,
    section: Section,
    commentaryDisplayType: CommentaryDisplayType,
    expandCaptionOnOpen: Boolean,
    isMagazineComment: Boolean,
    navFrom: String
): Intent {
    FeedItemCache.put(section, item)
    val intent = buildIntent(
        context,
        presenterType = PresenterKind.Commentary,
        navFrom = navFrom
    )
    intent.putExtra("extra_commentary_display_type", commentaryDisplayType.ordinal)
    intent.putExtra("extra_expand_comment_on_open", expandCaptionOnOpen)
    intent.putExtra("extra_is_magazine_comment", isMagazineComment)

    intent.putSectionId(section)
    intent.putItemId(item)
    return intent
}

/**
 * The section is optional; without one no section id is written, and the reader then gets a null
 * section.
 */
fun ComposeBridgeActivity.Companion.customFeedIntent(
    context: Context,
    section: Section?,
    navFrom: String
): Intent {
    val intent = buildIntent(
        context,
        presenterType = PresenterKind.CustomFeeds,
        navFrom = navFrom
    )
    section?.let { intent.putSectionId(it) }
    return intent
}

fun ComposeBridgeActivity.Companion.buildIntent(
    context: Context, presenterType: PresenterKind, navFrom: String
): Intent {
    return Intent(context, ComposeBridgeActivity::class.java).apply {
        putExtra("extra_presenter_type", presenterType.ordinal)
        putExtra("extra_nav_from", navFrom)
    }
}

/**
 * Returns null when the section or item can't be found, which makes the activity finish; a missing
 * section id or nav-from throws instead.
 */
fun ComposeBridgeActivity.createCommentaryPresenter(extras: Bundle): CommentaryPresenter? {
    val section = extras.findSection(isRequired = true) ?: return null
    val item = extras.findFeedItem(section) ?: return null
    val navFrom = extras.getString("extra_nav_from") ?: throw IllegalArgumentException("Required value was null.")
    // A missing display type reads as 0 and so picks the first enum value; an ordinal past the end
    // throws.
    val commentaryDisplayType = CommentaryDisplayType.values()[extras.getInt("extra_commentary_display_type")]
    val expandCaptionOnOpen = extras.getBoolean("extra_expand_comment_on_open", false)
    val isMagazineComment = extras.getBoolean("extra_is_magazine_comment", false)
    return CommentaryPresenter(
        activity = this,
        item = item,
        section = section,
        commentaryDisplayType = commentaryDisplayType,
        expandCaptionOnOpen = expandCaptionOnOpen,
        isMagazineComment = isMagazineComment,
        navFrom = navFrom
    )
}

fun ComposeBridgeActivity.createCustomFeedPresenter(extras: Bundle): CustomFeedPresenter {
    // Unlike the section, the nav-from value is required here and its absence throws.
    val navFrom = extras.getString("extra_nav_from") ?: throw IllegalArgumentException("Required value was null.")
    val section = extras.findSection(isRequired = false)
    return CustomFeedPresenter(
        activity = this,
        navFrom = navFrom,
        section = section,
    )
}

private fun Intent.putSectionId(section: Section) {
    putExtra("extra_section_id", section.sectionId)
}

private fun Intent.putItemId(item: FeedItem) {
    putExtra("extra_item_id", item.id)
}

/**
 * A missing key reads as -1, which getOrNull turns into null and so into the thrown exception, as
 * it does for any ordinal beyond the enum's size.
 */
fun Bundle.getPresenterType(): PresenterKind {
    return PresenterKind.values()
        .getOrNull(getInt("extra_presenter_type", -1)) ?: throw IllegalArgumentException("Required value was null.")
}

private fun Bundle.findFeedItem(section: Section): FeedItem? {
    val itemId = getString("extra_item_id")
    // On a miss the report records the section's id, feed type and item count plus the cache size,
    // to help trace why the item was gone.
    return FeedItemCache.find(section, itemId) ?: run {
        CrashLogger.report(
            IllegalStateException("can't find item"),
            msg = "section [ID: ${section.sectionId}, type: ${section.feedType}, item count: ${section.items.size}], item ID: $itemId, item cache count: ${FeedItemCache.size()}, extras: $this"
        )
        null
    }
}

/**
 * A missing id throws when isRequired, else returns null unreported; a lookup miss always reports
 * and returns null.
 */
private fun Bundle.findSection(isRequired: Boolean): Section? {
    val sectionId =
        if (isRequired) getString("extra_section_id") ?: throw IllegalArgumentException("Required value was null.")
        else getString("extra_section_id") ?: return null
    val section = AppManager.instance.sectionProvider.findSectionById(sectionId)
    if (section == null) {
        CrashLogger.report(
            IllegalStateException("can't find section"),
            msg = "section ID: $sectionId, extras: $this"
        )
        return null
    }
    return section
}
