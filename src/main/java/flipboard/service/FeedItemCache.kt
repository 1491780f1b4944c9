/*
 * Two process-wide maps let one screen stash an item and its section by id before another screen
 * opens; AppManager then resolves section ids first from that cache, then from the user's followed
 * and synthetic sections. Entries are never removed, and a later put with the same id replaces the
 * earlier one.
 */
package flipboard.service

import flipboard.model.FeedItem

/** Items handed from one screen to another by id, with the sections they were shown in. */
object FeedItemCache {
    private val sections = mutableMapOf<String, Section>()
    private val items = mutableMapOf<String, FeedItem>()

    fun put(section: Section, item: FeedItem) {
        sections[section.sectionId] = section
        items[item.id] = item
    }

    fun size() = items.size

    fun section(id: String?) = sections[id]

    /** The item [id] of [section], or the one cached under that id. */
    fun find(section: Section, id: String?): FeedItem? = section.items.find { it.id == id } ?: items[id]
}

/** Finds the sections the app knows: those cached for other screens and those the user follows. */
class AppManager private constructor() {
    val sectionProvider = this
    val currentUser: SectionService get() = FlipboardManager.instance.user

    fun configServiceForId(id: String) = FlipboardManager.instance.configService(id)

    fun findSectionById(id: String?): Section? = FeedItemCache.section(id) ?: FlipboardManager.instance.user.getSectionById(id)

    companion object {
        val instance = AppManager()
    }
}
