/*
 * Each event carries the user it concerns and, where needed, the section or its id; they are
 * posted on the shared SectionService bus, directly or through UserEvents.post.
 */
package flipboard.service

/** An event about the user's sections, posted on [SectionService.eventBus]. */
open class ServiceEvent(val user: SectionService)

/** The content of the user's sections changed (the TV home reloads). */
class ContentChanged(user: SectionService) : ServiceEvent(user)

class SectionChangedEvent(user: SectionService, val sectionId: String?) : ServiceEvent(user)

class SectionUpdatedEvent(user: SectionService, val section: Section) : ServiceEvent(user) {
    /**
     * Read from the section on each access, so it always matches the section carried.
     */
    val sectionId: String get() = section.remoteId
}

class SectionClearedEvent(user: SectionService) : ServiceEvent(user)

class ProfileHeaderRefreshEvent(user: SectionService) : ServiceEvent(user)

class LikeCountEvent(user: SectionService, val count: Int) : ServiceEvent(user)

/** Posts on the user's event bus. */
object UserEvents {
    fun post(event: ServiceEvent) = SectionService.eventBus.post(event)
}
