/*
 * The magazine is found by its remoteid, or by a magazineTarget that matches the id up to its
 * first slash. A missing contributors array is created and stored at lookup, even for calls that
 * only read.
 */
package flipboard.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import flipboard.server.FlapServer.Companion.str

/** A magazine's people: its owner and contributors (members), joining and leaving it. Null: not this call. */
internal fun FlapServer.actionCall(call: String, uid: String, params: Map<String, List<String>>): JsonObject? {
    fun p(name: String) = params[name]?.firstOrNull()
    val magazine = (p("sectionid") ?: p("target"))?.let { id -> magazines.find { it.str("remoteid") == id || it.str("magazineTarget") == id.substringBefore('/') } }
    val contributors = magazine?.let { it.getAsJsonArray("contributors") ?: JsonArray().also { a -> it.add("contributors", a) } }
    return when (call) {
        "curator/magazineContributors", "community/members" -> {
            magazine ?: return error("No such magazine")
            val experts = p("filter") == "experts"
            val ids = if (experts) emptyList() else listOfNotNull(magazine.str("ownerid")) + contributors!!.map { it.asString }
            ok("items", ids.map(::person))
        }
        "community/join" -> { magazine ?: return error("No such magazine"); if (contributors!!.none { it.asString == uid }) contributors.add(uid); ok() }
        "community/unjoin" -> {
            magazine ?: return error("No such magazine")
            val who = p("target")!!.takeIf { it != magazine.str("remoteid") }?.substringAfter('/', uid) ?: uid
            contributors!!.removeAll { it.asString == who }
            ok()
        }
        else -> null
    }
}

private fun FlapServer.person(id: String) = author(id).let { user ->
    JsonObject().apply {
        addProperty("id", id); addProperty("userid", id); addProperty("authorDisplayName", user.str("name"))
        addProperty("authorUsername", user.str("username")); addProperty("authorDescription", user.str("description"))
        add("sectionLinks", JsonArray().apply { add(JsonObject().apply { addProperty("remoteid", "flipboard/user%2F$id"); addProperty("type", "author"); addProperty("feedType", "profile"); addProperty("title", user.str("name")) }) })
    }
}
