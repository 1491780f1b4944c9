/*
 * Without registrationId the call is left unhandled.
 */
package flipboard.server

import com.google.gson.JsonObject

/** Push registration: each user's registered device tokens. Null: not this call. */
internal fun FlapServer.pushCall(call: String, uid: String, params: Map<String, List<String>>): JsonObject? {
    val token = params["registrationId"]?.firstOrNull()
    if (call != "social/registerNotification" || token == null) return null
    pushTokens.getOrPut(uid) { mutableSetOf() }.add(token)
    return ok()
}
