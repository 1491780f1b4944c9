/*
 * Returns the same shared Json instance that JsonProvider.json returns.
 */
package jsonsupport

import kotlinx.serialization.json.Json
import serialization.appJson

fun getJson(): Json = appJson
