/*
 * Each call reads or changes the server's comments, flips, likes and blocked maps. Every entry
 * returned is a deep copy filled in by shown, so stored entries never gain author fields. Comment
 * pages are cut from the list after blocked authors are removed: with 25 comments left, pageKey 10
 * and count 10 give entries 10 to 19 and a commentCount of 25. The hurtful-word check lowercases
 * the text and splits it on non-word characters, so "Stupid!" counts. A reply's mentions are its
 * link parameters, parsed as JSON and stored with it.
 */
package flipboard.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import flipboard.server.FlapServer.Companion.str

private val toxicWords = setOf("idiot", "stupid", "moron", "loser")

/**
 * The comment, like and flip calls the commentary sheet makes: pages of comments, posting (a text with
 * insulting words answers 1108 unless forced, a poster the server does not know answers 1109), one
 * comment by id, flips, likes, blocking (a blocked author's comments are left out of the blocker's pages and count)
 * and the user search of mentions. Null: not one of these.
 */
internal fun FlapServer.commentaryCall(call: String, uid: String, params: Map<String, List<String>>): JsonObject? {
    fun p(name: String) = params[name]?.firstOrNull()
    val oid = p("oid") ?: ""
    return when (call) {
        "social/comments" -> {
            val count = p("count")?.toInt() ?: return null
            val all = comments[oid].orEmpty().filter { it.str("userid") !in blocked[uid].orEmpty() }
            val from = p("pageKey")?.toIntOrNull() ?: 0
            subject(oid, all.size, all.drop(from).take(count).map { shown(it, uid) })
        }
        "social/reply" -> {
            val text = p("text") ?: ""
            when {
                uid !in users -> failure(1109, "Verify your account before commenting")
                p("force") != "true" && text.lowercase().split(Regex("\\W+")).any { it in toxicWords } -> failure(1108, "This comment may be hurtful")
                else -> {
                    val comment = addComment(oid, uid, text, p("parent"))
                    comment.add("mentions", JsonArray().apply { params["link"].orEmpty().forEach { add(JsonParser.parseString(it)) } })
                    ok("result", JsonObject().apply { addProperty("id", comment.str("id")) }).apply { addProperty("activityUid", comment.str("id")) }
                }
            }
        }
        "social/comment" -> comments.entries.firstNotNullOfOrNull { (subject, list) -> list.find { it.str("id") == p("id") }?.let { subject to it } }
            ?.let { (subject, comment) -> subject(subject, 1, listOf(shown(comment, uid))) } ?: error("No such comment")
        "social/flips" -> subject(oid, flips[oid].orEmpty().size, flips[oid].orEmpty().map { flip ->
            shown(flip, uid).apply {
                get("sectionLinks").asJsonArray.add(link(flip.str("remoteid"), "magazine", flip.str("sectionTitle")))
            }
        })
        "social/likes" -> subject(oid, likes[oid].orEmpty().size, likes[oid].orEmpty().map { liker ->
            shown(JsonObject().apply { addProperty("id", "like-$oid-$liker"); addProperty("type", "like"); addProperty("userid", liker) }, uid)
        })
        "social/block" -> { blocked.getOrPut(uid) { mutableSetOf() }.addAll(params["fuid"].orEmpty()); ok() }
        "social/sectionSearch" -> if (p("categories") != "profile") null else {
            val q = p("q").orEmpty().removePrefix("@")
            val found = users.values.filter { q.isNotEmpty() && (it.str("username")!!.contains(q, true) || it.str("name")!!.contains(q, true)) }
            ok("categories", listOf(JsonObject().apply {
                add("searchResultItems", JsonArray().apply {
                    found.forEach { user ->
                        add(JsonObject().apply {
                            addProperty("pseudonymId", user.str("userid"))
                            addProperty("profileImageUrl", user.str("image"))
                            addProperty("profile", "flipboard/user%2F${user.str("userid")}")
                            addProperty("address", "@${user.str("username")}")
                            addProperty("verified", true)
                            addProperty("matchStart", user.str("username")!!.indexOf(q, ignoreCase = true))
                        })
                    }
                })
            }))
        }
        else -> null
    }
}

private fun FlapServer.failure(code: Int, message: String) = error(message).apply {
    addProperty("errorCode", code)
    addProperty("errorMessage", message)
    addProperty("message", message)
}

private fun FlapServer.subject(oid: String, total: Int, entries: List<JsonObject>) = ok("items", listOf(JsonObject().apply {
    addProperty("id", oid)
    addProperty("subject", oid)
    addProperty("commentCount", total)
    add("items", JsonArray().apply { entries.forEach(::add) })
}))

/** An entry as the viewer [viewer] sees it: with its author's picture and links, hidden when the viewer blocked the author. */
private fun FlapServer.shown(entry: JsonObject, viewer: String) = entry.deepCopy().apply {
    val user = author(entry.str("userid")!!)
    addProperty("authorDisplayName", user.str("name"))
    addProperty("authorUsername", user.str("username"))
    add("authorImage", JsonObject().apply { addProperty("originalURL", user.str("image")) })
    entry.str("parent")?.let { addProperty("parentCommentId", it) }
    addProperty("isHidden", entry.str("userid") in blocked[viewer].orEmpty())
    add("sectionLinks", JsonArray().apply {
        add(link("flipboard/user%2F${user.str("userid")}", "author", user.str("name")).apply {
            addProperty("feedType", "profile")
            addProperty("username", user.str("username"))
            addProperty("userID", user.str("userid"))
        })
        entry.getAsJsonArray("mentions")?.forEach { m ->
            val mention = m.asJsonObject
            add(link(mention.str("remoteid"), "user", mention.str("username")).apply {
                addProperty("username", mention.str("username"))
                addProperty("userID", mention.str("userid"))
            })
        }
    })
}

private fun link(remoteId: String?, type: String, title: String?) = JsonObject().apply {
    addProperty("remoteid", remoteId)
    addProperty("type", type)
    addProperty("title", title)
}
