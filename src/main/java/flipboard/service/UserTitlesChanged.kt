package flipboard.service

/**
 * Event about a user, telling whether the user's titles have changed
 */
class UserTitlesChanged @JvmOverloads constructor(user: SectionService, val titlesChanged: Boolean = false) : ServiceEvent(user)
