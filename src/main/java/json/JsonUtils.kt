/*
 * Thin wrapper so callers reach JsonHelper's writer through this object.
 */
package json

import app.json.JsonHelper

/** Writes values as JSON (e.g. to hand them to a web page's script). */
object JsonUtils {
    fun toJson(value: Any?) = JsonHelper.toJson(value)
}
