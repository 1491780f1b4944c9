/*
 * Records a mention's position and target, and serializes every value as a string.
 */
package com.flipboard.data.models

import kotlinx.serialization.KSerializer

/** A mention inside a posted text: who is mentioned and where (start offset and length in the text). */
data class MentionLink(
    val type: String = "user",
    val userid: String? = null,
    val username: String? = null,
    val remoteid: String? = null,
    val start: Int = 0,
    val length: Int = 0,
) {
    companion object {
        /**
         * Offsets are written as decimal strings, so start 4 becomes "4".
         */
        fun serializer(): KSerializer<MentionLink> = StringFieldsSerializer({
            mapOf(
                "type" to it.type, "userid" to it.userid, "username" to it.username, "remoteid" to it.remoteid,
                "start" to it.start.toString(), "length" to it.length.toString(),
            )
        }) {
            // A missing type falls back to "user". A missing or non-numeric start or length reads
            // as 0, so "x" gives 0.
            MentionLink(
                it["type"] ?: "user", it["userid"], it["username"], it["remoteid"],
                it["start"]?.toIntOrNull() ?: 0, it["length"]?.toIntOrNull() ?: 0,
            )
        }
    }
}
