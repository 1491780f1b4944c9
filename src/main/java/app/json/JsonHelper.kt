/*
 * One shared Gson instance serves every parse and serialization call.
 */
package app.json

import com.google.gson.Gson

/** Reads JSON into the app's Java-style models. */
object JsonHelper {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
