/*
 * Holds the last deep link's properties in a process-wide object and turns them into an encoded
 * query string.
 */
package com.flipboard.branch

import android.net.Uri
import com.flipboard.data.models.BranchProperties
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import serialization.appJson

/** The properties of the deep link that opened the app; [getParams] gives them as the link's query ("remote_id=…&section_title=…"). */
object DeepLinkHelper {
    var properties: BranchProperties? = null
        private set

    /**
     * A later link replaces the earlier one.
     */
    fun addProperties(properties: BranchProperties) {
        this.properties = properties
    }

    fun getParams(): String? = properties?.let {
        val fields = appJson.encodeToJsonElement(BranchProperties.serializer(), it).jsonObject
        // Null fields are encoded as JsonNull, whose content is null, so they are left out. Keys
        // follow the serializer's map order.
        Uri.Builder().apply { fields.forEach { (k, v) -> (v as? JsonPrimitive)?.contentOrNull?.let { value -> appendQueryParameter(k, value) } } }.build().encodedQuery
    }
}
