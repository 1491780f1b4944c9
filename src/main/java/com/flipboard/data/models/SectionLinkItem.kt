package com.flipboard.data.models

import app.feed.item.ValidItem
import app.feed.item.ItemCore

/** An item that links to a section to follow; followerCount is null when the server gave none. */
class SectionLinkItem<T>(
    core: ItemCore<T>,
    val sectionId: String,
    val title: String?,
    val followerCount: Int?,
    val link: ValidSectionLink,
) : ValidItem<T>("sectionLink", core)

/** A group of items presented together under a title (e.g. recommended topics). */
class FranchiseItem<T>(
    core: ItemCore<T>,
    val title: String?,
    val items: List<ValidItem<T>>,
) : ValidItem<T>("franchise", core)
