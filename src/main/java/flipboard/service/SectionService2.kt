package flipboard.service

/** Loads sections' items from the server. */
object SectionService2 {
    fun getSection(id: String?) = FlipboardManager.instance.user.getSectionById(id)

    /** Fetches the items of [section] and sets them on it. */
    fun refresh(section: Section, wasAutoRefresh: Boolean, forceFlush: Boolean) = updateSection(section, forceFlush, wasAutoRefresh)

    fun updateSection(section: Section, forceFlush: Boolean, wasAutoRefresh: Boolean) {
        ContentService.fetchSection(section).subscribe({ }, { })
    }
}
