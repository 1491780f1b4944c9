/*
 * Deep link fields, serialized by hand through StringFieldsSerializer as a flat object of string
 * values under the link's keys.
 */
package com.flipboard.data.models

import kotlinx.serialization.KSerializer

/** What a deep link carries: the section it opens and who shared it. Keys are the link's data keys. */
data class BranchProperties(
    val remoteId: String? = null,
    val sectionTitle: String? = null,
    val fromUserName: String? = null,
    val fromUserImage: String? = null,
    val fromUserId: String? = null,
    val fromUser: String? = null,
    val desktopUrl: String? = null,
    val deepLinkPath: String? = null,
) {
    companion object {
        /**
         * Encoding maps each property to its key, and a null property becomes JSON null.
         */
        fun serializer(): KSerializer<BranchProperties> = StringFieldsSerializer({
            // The backslash keeps the dollar sign literal, so the keys are "$desktop_url" and
            // "$deeplink_path".
            mapOf(
                "remote_id" to it.remoteId, "section_title" to it.sectionTitle, "from_user_name" to it.fromUserName,
                "from_user_image" to it.fromUserImage, "from_user_id" to it.fromUserId, "from_user" to it.fromUser,
                "\$desktop_url" to it.desktopUrl, "\$deeplink_path" to it.deepLinkPath,
            )
        }) {
            // Decoding reads the same keys, and a missing key leaves its property null.
            BranchProperties(
                it["remote_id"], it["section_title"], it["from_user_name"], it["from_user_image"],
                it["from_user_id"], it["from_user"], it["\$desktop_url"], it["\$deeplink_path"],
            )
        }
    }
}
