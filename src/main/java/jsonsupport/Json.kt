package jsonsupport

import kotlinx.serialization.json.Json

private val json = Json { ignoreUnknownKeys = true }

fun getJson(): Json = json
