/*
 * Serves the app's API calls from memory on a local port, with all requests handled one at a time
 * under a lock on the server. Each request's query and any form body (inflated when sent deflated)
 * are merged into one parameter map. The second and third path segments name the call, and a
 * fourth segment that matches a known user picks the acting user, otherwise "0". The call is
 * offered in turn to commentaryCall, profileCall, pushCall and actionCall, and goes on to the
 * table in handle when they give null. Unknown calls get 404, thrown exceptions get 500, and every
 * new id comes from the single counter nextId.
 */
package flipboard.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.zip.InflaterInputStream

/**
 * Stand-in for the content server the app talks to: a small HTTP server on 127.0.0.1 (any free
 * port) that keeps its state in memory, starting from flap-seed.json beside it, and answers from
 * what was sent to it. Paths follow FlipboardApi ("v1/<group>/<call>/<uid>").
 */
class FlapServer private constructor(seed: JsonObject) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    internal val users = seed.objects("users").associateBy { it.str("userid")!! }.toMutableMap()
    internal val items = seed.objects("items").associateBy { it.str("id")!! }.toMutableMap()
    internal val sections = (seed.objects("sections") + seed.objects("magazines")).associateBy { it.str("remoteid")!! }.toMutableMap()
    internal val magazines = seed.objects("magazines").toMutableList()
    private val boards = mutableListOf<JsonObject>()
    internal val follows = seed.getAsJsonObject("follows").entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asString }.toMutableList() }.toMutableMap()
    internal val comments = mutableMapOf<String, MutableList<JsonObject>>()
    internal val likes = seed.getAsJsonObject("likes").entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asString }.toMutableSet() }.toMutableMap()
    internal val flips = mutableMapOf<String, MutableList<JsonObject>>()
    internal val blocked = mutableMapOf<String, MutableSet<String>>()
    /** Push tokens registered by each user id. */
    val pushTokens = mutableMapOf<String, MutableSet<String>>()
    private val instances = seed.objects("instances")
    private val contentGuide = seed.getAsJsonObject("contentGuide")
    private val config = seed.getAsJsonObject("config")
    private val revisions = mutableMapOf<String, Int>()
    private var nextId = 1
    /** Every request received, as "METHOD path?query" (for tests and the start command). */
    val requests = mutableListOf<String>()
    /** Flags and shares received, each as the parameters sent. */
    val flags = mutableListOf<Map<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        seed.getAsJsonObject("comments").entrySet().forEach { (oid, list) ->
            list.asJsonArray.forEach { addComment(oid, it.asJsonObject.str("userid")!!, it.asJsonObject.str("text")!!, null) }
        }
        server.createContext("/") { exchange ->
            val (status, body) = try {
                synchronized(this) { handle(exchange) }
            } catch (e: Exception) {
                500 to error(e.toString())
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange): Pair<Int, JsonElement> {
        val uri = exchange.requestURI
        requests.add("${exchange.requestMethod} ${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}")
        val params = parse(uri.rawQuery).toMutableMap()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) {
            val body = exchange.requestBody.let { if (exchange.requestHeaders.getFirst("Content-Encoding") == "deflate") InflaterInputStream(it) else it }
            parse(body.readBytes().toString(Charsets.UTF_8)).forEach { (k, v) -> params[k] = params[k].orEmpty() + v }
        }
        fun p(name: String) = params[name]?.firstOrNull()
        fun all(name: String) = params[name].orEmpty()
        val parts = uri.path.trim('/').split('/')
        if (parts.firstOrNull() == "api") return instance(p("host") ?: exchange.requestHeaders.getFirst("Host"), uri.path)
        val call = if (parts.size >= 3) "${parts[1]}/${parts[2]}" else uri.path.trim('/')
        val uid = parts.getOrNull(3)?.takeIf { it in users } ?: "0"
        commentaryCall(call, uid, params)?.let { return 200 to it }
        profileCall(call, uid, params)?.let { return 200 to it }
        pushCall(call, uid, params)?.let { return 200 to it }
        actionCall(call, uid, params)?.let { return 200 to it }
        return 200 to when (call) {
            "flipboard/userInfo", "flipboard/login", "flipboard/loginWithToken" -> userInfo(uid, params)
            "flipboard/updateAccountProfile" -> { p("username")?.let { users[uid]?.addProperty("username", it) }; userInfo(uid, params - "username") }
            "social/getState" -> userState(uid).apply { addProperty("success", true) }
            "social/putState" -> putState(uid, p("data"))
            "flipboard/recommendBoards" -> ok("boards", sections.values.filter { it.str("feedType") == "topic" }.map(::sectionInfo))
            "static/config.json" -> config
            "users/updateFeed" -> feed(p("sections") ?: "")
            "social/comments" -> commentary(all("oid"), uid, withActivity = false)
            "social/commentary", "social/activity" -> commentary(all("oid"), uid).also { addProfileMetrics(it, all("oid")) }
            "social/reply" -> {
                val c = addComment(p("oid")!!, uid, p("text") ?: "", p("parent"))
                ok("result", JsonObject().apply { addProperty("id", c.str("id")) })
            }
            "social/replyRemove" -> {
                val removed = comments[p("oid")]?.removeIf { it.str("id") == p("target") && it.str("userid") == uid } == true
                if (removed) ok() else error("Comment not found")
            }
            "social/like" -> { likes.getOrPut(p("oid")!!) { mutableSetOf() }.add(uid); ok() }
            "social/unlike" -> { likes[p("oid")]?.remove(uid); ok() }
            "social/share" -> ok("result", JsonObject().apply { addProperty("url", "${baseUrl}s/${p("oid")}") })
            "social/flagItem" -> { flags.add(params.mapValues { it.value.first() }); ok() }
            "social/compose" -> compose(uid, p("message"), p("url"), p("sectionid"), all("target"))
            "flipboard/uploadImage" -> ok("result", "${baseUrl}img/${exchange.requestBody.readBytes().size}-${nextId++}")
            "curator/magazines" -> magazineList(magazines.filter { it.str("ownerid") == (p("ownerid") ?: uid) })
            "curator/contributorMagazines" -> magazineList(magazines.filter { m -> m.getAsJsonArray("contributors").any { it.asString == (p("contributorid") ?: uid) } })
            "curator/createMagazine" -> createMagazine(uid, p("title") ?: "", p("description"), p("magazineVisibility"))
            "curator/magazineContributors" -> contributors(p("sectionid"))
            "curator/editMagazine" -> editMagazine(p("target"), all("key"), all("value"))
            "flipboard/createBoard" -> createBoard(uid, p("title") ?: "", p("description") ?: p("rootTopic"), all("addSection"))
            "flipboard/boards" -> boards(p("boardIds")?.split(','))
            "flipboard/updateBoard" -> updateBoard(params)
            "flipboard/customizeBoard" -> ok("topics", sections.values.filter { it.str("feedType") == "topic" && it.str("remoteid") != p("topicId") }.map(::sectionInfo))
            "social/sectionSearch" -> search(p("q") ?: "", p("see_more"))
            "flipboard/sourceSearch" -> sourceSearch(p("q") ?: "", p("limit")?.toInt() ?: 50)
            "flipboard/checkUsername" -> {
                val name = p("username") ?: ""
                ok("available", name.length >= 3 && users.values.none { it.str("username").equals(name, true) }).apply { addProperty("username", name) }
            }
            "static/contentGuide.json", "flipboard/sectionContentGuide" -> contentGuide()
            else -> return 404 to error("No such call: ${uri.path}")
        }
    }

    internal fun ok(key: String? = null, value: Any? = null) = JsonObject().apply {
        addProperty("success", true)
        if (key != null) add(key, gson.toJsonTree(value))
    }

    internal fun error(message: String) = JsonObject().apply {
        addProperty("success", false)
        addProperty("errormessage", message)
    }

    internal fun author(uid: String) = users[uid] ?: JsonObject().apply { addProperty("userid", uid) }

    internal fun addComment(oid: String, uid: String, text: String, parent: String?): JsonObject {
        val user = author(uid)
        val comment = JsonObject().apply {
            addProperty("id", "c${nextId++}")
            addProperty("type", "comment")
            addProperty("text", text)
            addProperty("userid", uid)
            addProperty("authorUsername", user.str("username"))
            addProperty("authorDisplayName", user.str("name"))
            add("authorImage", JsonObject().apply { addProperty("url", user.str("image")) })
            addProperty("dateCreated", System.currentTimeMillis() / 1000)
            if (parent != null) addProperty("parent", parent)
        }
        comments.getOrPut(oid) { mutableListOf() }.add(comment)
        return comment
    }

    private fun commentary(oids: List<String>, uid: String, withActivity: Boolean = true) = ok("items", oids.map { oid ->
        val entries = comments[oid].orEmpty() + if (!withActivity) emptyList() else
            likes[oid].orEmpty().map { JsonObject().apply { addProperty("type", "like"); addProperty("userid", it); addProperty("authorDisplayName", author(it).str("name")) } } +
                flips[oid].orEmpty()
        JsonObject().apply {
            addProperty("id", oid)
            addProperty("commentCount", comments[oid].orEmpty().count { it.str("userid") !in blocked[uid].orEmpty() })
            addProperty("likeCount", likes[oid].orEmpty().size)
            addProperty("shareCount", flips[oid].orEmpty().size)
            addProperty("isLiked", uid in likes[oid].orEmpty())
            add("commentary", gson.toJsonTree(entries))
            add("items", gson.toJsonTree(entries))
        }
    })

    private fun userInfo(uid: String, params: Map<String, List<String>>): JsonObject {
        val user = params["username"]?.firstOrNull()?.let { name -> users.values.find { it.str("username") == name || it.str("email") == name } }
            ?: users[uid] ?: return error("Unknown user")
        params["realName"]?.firstOrNull()?.let { user.addProperty("name", it) }
        params["description"]?.firstOrNull()?.let { user.addProperty("description", it) }
        return ok().apply {
            addProperty("userid", user.str("userid")!!.toLong())
            addProperty("username", user.str("username"))
            addProperty("name", user.str("name"))
            addProperty("email", user.str("email"))
            addProperty("description", user.str("description"))
            add("image", JsonObject().apply { addProperty("originalURL", user.str("image")) })
            add("magazines", gson.toJsonTree(magazines.filter { it.str("ownerid") == user.str("userid") }.map(::sectionInfo)))
            add("states", gson.toJsonTree(listOf(userState(user.str("userid")!!))))
        }
    }

    // The user's followed sections as the app sends them ("data": {"tocSections": [...]}); a board or other section the server doesn't know is kept too.
    private fun putState(uid: String, data: String?): JsonObject {
        if (uid !in users || data == null) return error("Cannot save the state")
        val tocs = JsonParser.parseString(data).asJsonObject.getAsJsonArray("tocSections").map { it.asJsonObject }
        tocs.forEach { toc -> sections.getOrPut(toc.str("remoteid")!!) { toc.deepCopy().apply { add("items", JsonArray()) } } }
        follows[uid] = tocs.map { it.str("remoteid")!! }.toMutableList()
        revisions[uid] = (revisions[uid] ?: 1) + 1
        return userState(uid).apply { addProperty("success", true) }
    }

    private fun userState(uid: String) = JsonObject().apply {
        addProperty("revision", revisions[uid] ?: 1)
        add("state", JsonObject().apply {
            add("data", JsonObject().apply {
                add("tocSections", gson.toJsonTree(follows[uid].orEmpty().mapNotNull { sections[it]?.let(::sectionInfo) }))
            })
        })
    }

    private fun sectionInfo(s: JsonObject) = JsonObject().apply {
        s.entrySet().filter { it.key != "items" && it.key != "contributors" }.forEach { (k, v) -> add(k, v) }
    }

    private fun feed(ids: String) = ok("items", ids.split(',').filter { it.isNotEmpty() }.flatMap { id ->
        itemIds(id).mapNotNull { items[it] }.map { item ->
            item.deepCopy().apply {
                val oid = str("socialActivityId")
                addProperty("commentCount", comments[oid].orEmpty().size)
                addProperty("likeCount", likes[oid].orEmpty().size)
                addProperty("sectionID", id)
                str("h264URL")?.takeIf { !it.startsWith("http") }?.let { addProperty("h264URL", baseUrl + it) }
            }
        }
    })

    // A section's or magazine's items; a profile's are its flips; a board's are those of the sources it holds.
    private fun itemIds(id: String): List<String> {
        boards.find { it.str("remoteid") == id }?.let { board -> return board.getAsJsonArray("sections").flatMap { itemIds(it.asJsonObject.str("remoteid")!!) }.distinct() }
        if (users.keys.any { id == "flipboard/user%2F$it" }) return items.values.filter { id == "flipboard/user%2F${it.str("flippedBy")}" }.map { it.str("id")!! }
        return sections[id]?.getAsJsonArray("items")?.map { it.asString } ?: if ('%' in id) itemIds(URLDecoder.decode(id, "UTF-8")) else emptyList()
    }

    private fun compose(uid: String, message: String?, url: String?, sectionId: String?, targets: List<String>): JsonObject {
        val source = items.values.find { it.str("sourceURL") == url || it.str("socialActivityId") == sectionId }
        val item = (source?.deepCopy() ?: JsonObject().apply { addProperty("type", "post"); addProperty("sourceURL", url); addProperty("title", url) }).apply {
            addProperty("id", "item-f${nextId++}")
            addProperty("socialActivityId", "oid-f$nextId")
            addProperty("text", message)
            addProperty("flippedBy", uid)
        }
        items[item.str("id")!!] = item
        val hit = targets.mapNotNull { t -> magazines.find { it.str("magazineTarget") == t || it.str("remoteid") == t } }
        if (hit.isEmpty()) return error("No such magazine")
        hit.forEach { it.getAsJsonArray("items").add(item.str("id")) }
        source?.str("socialActivityId")?.let { oid ->
            hit.forEach { m -> flips.getOrPut(oid) { mutableListOf() }.add(JsonObject().apply { addProperty("type", "share"); addProperty("userid", uid); addProperty("authorDisplayName", author(uid).str("name")); addProperty("sectionTitle", m.str("title")); addProperty("remoteid", m.str("remoteid")) }) }
        }
        return ok("result", item.str("id"))
    }

    private fun magazineList(list: List<JsonObject>) = ok("magazines", list.map(::sectionInfo))

    private fun createMagazine(uid: String, title: String, description: String?, visibility: String?): JsonObject {
        if (title.isBlank()) return error("A magazine needs a title")
        val target = "mag-${nextId++}"
        val magazine = JsonObject().apply {
            addProperty("remoteid", "sid/$target/$uid")
            addProperty("magazineTarget", target)
            addProperty("title", title)
            addProperty("description", description)
            addProperty("ownerid", uid)
            addProperty("magazineVisibility", visibility ?: "public")
            add("contributors", JsonArray())
            add("items", JsonArray())
        }
        magazines.add(magazine)
        sections[magazine.str("remoteid")!!] = magazine
        return ok("magazine", sectionInfo(magazine))
    }

    private fun contributors(sectionId: String?): JsonObject {
        val magazine = sections[sectionId] ?: return error("No such magazine")
        val ids = listOfNotNull(magazine.str("ownerid")) + magazine.getAsJsonArray("contributors")?.map { it.asString }.orEmpty()
        return ok("items", ids.map { id -> author(id).deepCopy().apply { addProperty("isOwner", id == magazine.str("ownerid")) } })
    }

    private fun editMagazine(target: String?, keys: List<String>, values: List<String>): JsonObject {
        val magazine = magazines.find { it.str("magazineTarget") == target || it.str("remoteid") == target } ?: return error("No such magazine")
        keys.zip(values).forEach { (k, v) -> magazine.addProperty(k, v) }
        return ok()
    }

    private fun createBoard(uid: String, title: String, description: String?, sectionIds: List<String>): JsonObject {
        if (boards.any { it.str("ownerid") == uid && it.str("title").equals(title, true) }) return error("You already have a board named $title").apply { addProperty("errorcode", 1110) }
        val board = JsonObject().apply {
            addProperty("boardId", "board-${nextId++}")
            addProperty("remoteid", "flipboard/board%2F${nextId}")
            addProperty("title", title)
            addProperty("description", description)
            addProperty("ownerid", uid)
            addProperty("version", 1)
            add("sections", gson.toJsonTree(sectionIds.mapNotNull(::sourceInfo)))
        }
        boards.add(board)
        // The new board is among its owner's sections; its feed is its sources' items.
        sections[board.str("remoteid")!!] = board.deepCopy().apply { addProperty("feedType", "board") }
        follows.getOrPut(uid) { mutableListOf() }.add(board.str("remoteid")!!)
        return boardReply(listOf(board))
    }

    private fun boards(ids: List<String>?) = boardReply(boards.filter { ids == null || it.str("boardId") in ids || it.str("remoteid") in ids })

    // Board replies also carry "sections" as the flap client reads them: each board with its subsections.
    private fun boardReply(list: List<JsonObject>) = ok("results", list).apply {
        add("sections", gson.toJsonTree(list.map { b ->
            JsonObject().apply {
                listOf("remoteid", "boardId", "title", "description").forEach { add(it, b.get(it)) }
                addProperty("appId", b.str("ownerid"))
                add("subsections", gson.toJsonTree(b.getAsJsonArray("sections").map { it.asJsonObject }.map { s ->
                    JsonObject().apply {
                        addProperty("remoteId", s.str("remoteid"))
                        addProperty("title", s.str("title"))
                        addProperty("feedType", s.str("feedType") ?: if (s.has("magazineTarget")) "magazine" else null)
                    }
                }))
            }
        }))
    }

    // A section, magazine or profile that a board can hold.
    private fun sourceInfo(id: String) = sections[id]?.let(::sectionInfo) ?: users.values.find { id == "flipboard/user%2F${it.str("userid")}" }?.let { u ->
        JsonObject().apply { addProperty("remoteid", id); addProperty("title", u.str("name")); addProperty("feedType", "profile") }
    }

    private fun updateBoard(params: Map<String, List<String>>): JsonObject {
        val board = boards.find { it.str("boardId") == params["boardId"]?.firstOrNull() } ?: return error("No such board")
        if (params["version"] != null && params["version"]?.firstOrNull() != board.get("version").asString) return error("Board version is out of date")
        params["title"]?.firstOrNull()?.let { board.addProperty("title", it) }
        params["description"]?.firstOrNull()?.let { board.addProperty("description", it) }
        val list = board.getAsJsonArray("sections")
        val adds = params["addSection"].orEmpty() + params["addMagazines"].orEmpty()
        adds.mapNotNull(::sourceInfo).forEach { list.add(it) }
        params["removeSection"].orEmpty().forEach { id -> list.removeAll { it.asJsonObject.str("remoteid") == id } }
        board.addProperty("version", board.get("version").asInt + 1)
        return boardReply(listOf(board))
    }

    private fun search(q: String, seeMore: String? = null): JsonObject {
        fun hit(o: JsonObject, vararg keys: String) = q.isNotBlank() && keys.any { o.str(it)?.contains(q, true) == true }
        val found = sections.values.filter { it.str("feedType") != "board" && hit(it, "title", "description") }.map { s ->
            sectionInfo(s).apply {
                addProperty("category", if (s in magazines) "magazine" else "topic")
                if (s in magazines) addProperty("magazineAuthor", users[s.str("ownerid")]?.str("name"))
            }
        } +
            users.values.filter { hit(it, "name", "username") }.map { u -> sectionInfo(u).apply { addProperty("category", "profile"); addProperty("remoteid", "flipboard/user%2F${u.str("userid")}"); addProperty("title", u.str("name")) } }
        return ok("categories", found.filter { seeMore == null || it.str("category") == seeMore }.groupBy { it.str("category") }.map { (category, hits) -> JsonObject().apply { addProperty("category", category); add("searchResultItems", gson.toJsonTree(hits)) } })
    }

    // Search in the flap client's shape (SearchResult): items with remoteId, feedType (the category) and imageUrl.
    private fun sourceSearch(q: String, limit: Int) = search(q).apply {
        getAsJsonArray("categories").map { it.asJsonObject }.forEach { c ->
            c.add("items", gson.toJsonTree(c.getAsJsonArray("searchResultItems").take(limit).map { it.asJsonObject }.map { h ->
                JsonObject().apply {
                    addProperty("remoteId", h.str("remoteid"))
                    addProperty("title", h.str("title"))
                    addProperty("feedType", h.str("category"))
                    addProperty("imageUrl", h.str("image"))
                }
            }))
        }
    }

    private fun contentGuide() = ok("sections", contentGuide.getAsJsonArray("sections").map { g ->
        JsonObject().apply {
            addProperty("title", g.asJsonObject.str("title"))
            addProperty("groupid", g.asJsonObject.str("groupid"))
            add("sections", gson.toJsonTree(g.asJsonObject.getAsJsonArray("items").mapNotNull { sections[it.asString]?.let(::sectionInfo) }))
        }
    })

    // Fediverse instance check: known hosts answer with their instance info, others with 404.
    private fun instance(host: String?, path: String): Pair<Int, JsonElement> {
        val known = instances.find { it.str("host") == host?.substringBefore(':') } ?: return 404 to error("No instance at $host")
        return 200 to JsonObject().apply {
            addProperty("uri", known.str("host"))
            addProperty("title", known.str("host"))
            addProperty("software", known.str("kind"))
            addProperty("path", path)
        }
    }

    companion object {
        internal val gson = Gson()

        /** Starts a server on a free port of 127.0.0.1 with the seed data. */
        fun start(): FlapServer {
            val text = FlapServer::class.java.getResourceAsStream("flap-seed.json")!!.reader().readText()
            return FlapServer(JsonParser.parseString(text).asJsonObject)
        }

        private fun JsonObject.objects(name: String) = getAsJsonArray(name).map { it.asJsonObject }

        internal fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

        private fun parse(query: String?): Map<String, List<String>> = query.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            .groupBy({ URLDecoder.decode(it.first, "UTF-8") }, { it.second })
    }
}
