package flipboard.service

import flipboard.model.FeedItem

/** Loads sections' items from the server. */
object SectionService2 {
    fun getSection(id: String?) = FlipboardManager.instance.user.getSectionById(id)

    /** Fetches the items of [section] and sets them on it. */
    fun refresh(section: Section, wasAutoRefresh: Boolean, forceFlush: Boolean) = updateSection(section, forceFlush, wasAutoRefresh)

    fun updateSection(section: Section, forceFlush: Boolean, wasAutoRefresh: Boolean) {
        FlipboardManager.instance.api.updateFeedNoStream(section.remoteId)
            .subscribe({ stream -> section.setItems(stream.items.orEmpty().filter { it.sectionID == null || it.sectionID == section.remoteId } as List<FeedItem>) }, { })
    }
}
