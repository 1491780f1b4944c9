/*
 * Describes the server config: sections that may nest member sections, the content guide,
 * connectable services, editions and TV content groups. Small helpers match a section against a
 * group id or a subhead and expose the service texts.
 */
package flipboard.model

/** A section listed in the server config; a group section holds its member sections. */
class ConfigSection(
    var remoteid: Any? = null,
    var title: String? = null,
    var imageURL: String? = null,
    var groupid: String? = null,
    var subhead: String? = null,
    var brick: Brick? = null,
    var sections: List<ConfigSection>? = null,
) {
    class Brick(var imageURL: String? = null)

    /**
     * An exact match on groupid, so a section without a groupid never matches.
     */
    fun isGroup(id: String): Boolean = groupid == id

    /** Sections without a subhead belong to the "" group. */
    fun isInSubheadGroup(subhead: String?): Boolean = (this.subhead ?: "") == subhead
}

/**
 * The content guide is a plain list of config sections.
 */
class ConfigContentGuide(var sections: List<ConfigSection>? = null)

/** A service the app connects to (the app's own is "flipboard"), as the config describes it. */
class ConfigService(
    var id: String? = null,
    var name: String? = null,
    var tocServiceTileColor: String? = null,
    var signInText: String? = null,
    var pastTenseShareTitle: String? = null,
) {
    /**
     * These two getters return the stored sign-in and past-tense share texts unchanged.
     */
    fun tocSignInText() = signInText

    fun pastTenseShareAlertTitle() = pastTenseShareTitle
}

class ConfigEdition(
    var displayName: String? = null,
    var language: String? = null,
    var locale: String? = null,
    var currentEdition: Boolean = false,
)

class FlipboardTvContentGroup(var remoteId: String? = null, var subhead: String? = null)
