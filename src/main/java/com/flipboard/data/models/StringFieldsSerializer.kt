/*
 * Bridges a model and a flat JSON object. Two lambdas map the model to and from a key-to-string
 * map, and the serializer only moves that map in and out of JSON.
 */
package com.flipboard.data.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** JSON serializer of a model whose fields are strings (no serialization compiler plugin here). */
internal class StringFieldsSerializer<T>(
    private val toFields: (T) -> Map<String, String?>,
    private val fromFields: (Map<String, String?>) -> T,
) : KSerializer<T> {
    /**
     * Describes itself as a JSON object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: T) {
        // Null values are written as JSON null. Only JSON encoders are accepted; any other encoder
        // fails the cast.
        val fields = toFields(value).mapValues { (_, v) -> v?.let { JsonPrimitive(it) } ?: JsonNull }
        (encoder as JsonEncoder).encodeJsonElement(JsonObject(fields))
    }

    override fun deserialize(decoder: Decoder): T {
        val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // Numbers and booleans come back as their text and null as null, while nested objects or
        // arrays come back as their JSON text.
        return fromFields(json.mapValues { (_, v) -> (v as? JsonPrimitive)?.contentOrNull ?: v.takeIf { it !is JsonNull }?.toString() })
    }
}
