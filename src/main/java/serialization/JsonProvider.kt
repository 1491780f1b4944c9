package serialization

import kotlinx.serialization.json.Json

object JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    fun json(): Json = json
}
