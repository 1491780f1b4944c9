/*
 * Unfollows a section on the local user and then starts the server save, returning what the save
 * returns.
 */
package flipboard.io

import flipboard.service.FlipboardManager
import flipboard.model.UserState
import flipboard.service.Section

/** Changes to the user's sections that are saved on the server. */
object SectionsManager {
    /** Unfollows [section] and saves the user's sections. */
    fun removeSection(section: Section): xl.l_2<UserState> {
        FlipboardManager.instance.user.removeSection(section)
        return ConnectionEvents.sync.save()
    }
}
