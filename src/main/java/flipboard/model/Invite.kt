package flipboard.model

/** An invitation to contribute to a magazine. */
class Invite(
    var sectionID: String? = null,
    var title: String? = null,
    var description: String? = null,
    var authorDisplayName: String? = null,
    var image: Image? = null,
)

/** Stands for an invite link that could not be resolved. */
val invalidInvite = Invite()
