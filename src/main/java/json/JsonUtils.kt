package json

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    /** [value] as a JSON literal, e.g. a string quoted and escaped for a script. */
    fun toJson(value: Any?): String = gson.toJson(value)
}
