/*
 * Section link data, with type checks derived from type and feedType.
 */
package com.flipboard.data.models

/** A link to a section (author, magazine, profile, topic, ...) with the fields needed to open it. */
data class ValidSectionLink(
    val remoteId: String,
    val type: String? = null,
    val feedType: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: ValidImage? = null,
    val username: String? = null,
    val userID: String? = null,
    val verifiedType: String? = null,
    val sectionDisplayName: String? = null,
    val isPublic: Boolean = true,
    val sectionOwnerDisplayName: String? = null,
) {
    /**
     * The comparisons are exact and case-sensitive.
     */
    val isAuthor: Boolean get() = type == "author"
    val isMagazine: Boolean get() = type == "magazine"
    /**
     * && binds first, so this means a profile type, or an author whose feed type is profile.
     */
    val isProfile: Boolean get() = type == "profile" || type == "author" && feedType == "profile"
}
