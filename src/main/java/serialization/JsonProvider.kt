/*
 * Hands out the shared appJson, like getJson in jsonsupport.
 */
package serialization

import kotlinx.serialization.json.Json

object JsonProvider {
    fun json(): Json = appJson
}
