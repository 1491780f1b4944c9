/*
 * Items whose sectionID names another section are dropped, e.g. items tagged "topic/x" when
 * fetching "topic/y"; untagged items are kept.
 */
package flipboard.service

/** Fetches sections' content from the server. */
object ContentService {
    /** Loads [section]'s items and sets them on it; emits the section. */
    fun fetchSection(section: Section) = FlipboardManager.instance.api.updateFeedNoStream(section.remoteId).map { stream ->
        section.setItems(stream.items.orEmpty().filter { it.sectionID == null || it.sectionID == section.remoteId })
        section
    }
}
