/*
 * Answers the profile page's follower and storyboard calls and adds a user's counts to commentary
 * replies, all read from the server's shared maps. A follower of a user is any user whose followed
 * ids include "flipboard/user%2F" plus that user's id. A storyboard is a section whose feedType is
 * "storyboard" and whose ownerid is the user.
 */
package flipboard.server

import com.google.gson.JsonObject
import flipboard.server.FlapServer.Companion.str

/** The calls of the profile page: a user's followers and storyboards. Null: not one of these. */
internal fun FlapServer.profileCall(call: String, uid: String, params: Map<String, List<String>>): JsonObject? = when (call) {
    "social/followers" -> {
        val id = params["serviceUserid"]?.firstOrNull()
        ok("items", followersOf(id).map { user ->
            JsonObject().apply {
                addProperty("remoteid", "flipboard/user%2F${user.str("userid")}")
                addProperty("feedType", "profile")
                addProperty("title", user.str("name"))
                addProperty("username", user.str("username"))
                addProperty("userID", user.str("userid"))
                add("image", JsonObject().apply { addProperty("originalURL", user.str("image")) })
            }
        })
    }
    "packages/listPackages" -> ok("packages", storyboardsOf(uid).map { s -> mapOf("remoteid" to s.str("remoteid"), "title" to s.str("title"), "imageURL" to s.str("imageURL")) })
    else -> null
}

private fun FlapServer.storyboardsOf(uid: String) = sections.values.filter { it.str("feedType") == "storyboard" && it.str("ownerid") == uid }

private fun FlapServer.followersOf(uid: String?) = users.values.filter { u -> follows[u.str("userid")].orEmpty().contains("flipboard/user%2F$uid") }

/** Adds the counts of the user whose posts oid ("flipboard-_posts_:m:<uid>-0") is asked for, as profileMetrics. */
internal fun FlapServer.addProfileMetrics(result: JsonObject, oids: List<String>) {
    val uid = oids.firstNotNullOfOrNull { Regex("flipboard-_posts_:m:(.+)-0").matchEntire(it)?.groupValues?.get(1) } ?: return
    val flipped = items.values.filter { it.str("flippedBy") == uid }
    val counts = listOf(
        Triple("articles", "Flips", flipped.size),
        Triple("favorite", "Likes", likes.values.count { uid in it }),
        Triple("magazineCount", "Magazines", magazines.count { it.str("ownerid") == uid }),
        Triple("packageCount", "Storyboards", storyboardsOf(uid).size),
        Triple("videos", "Videos", flipped.count { it.str("type") == "video" }),
        Triple("follower", "Followers", followersOf(uid).size),
    )
    result.add("profileMetrics", FlapServer.gson.toJsonTree(counts.map { (type, name, n) -> mapOf("type" to type, "displayName" to name, "raw" to n, "value" to n.toString()) }))
}
