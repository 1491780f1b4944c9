package serialization

import kotlinx.serialization.json.Json

/** The app's JSON reader: fields the models do not know are skipped. */
val appJson = Json { ignoreUnknownKeys = true }
