/*
 * Holds at most one pending invite in a single shared instance; setInvite replaces it, getInvite
 * filters it by section, and clearInvite drops it.
 */
package invites

import flipboard.model.Invite

/** The magazine invitation the app was opened with (from an invite link), until it is used. */
class InviteManager private constructor() {
    private var invite: Invite? = null

    fun setInvite(invite: Invite?) {
        this.invite = invite
    }

    /** The pending invitation to the magazine [sectionId] (or the invalid one, whatever it was for). */
    fun getInvite(sectionId: String?): Invite? = invite?.takeIf { it === flipboard.model.invalidInvite || it.sectionID == sectionId }

    fun clearInvite() {
        invite = null
    }

    companion object {
        val instance = InviteManager()
    }
}
