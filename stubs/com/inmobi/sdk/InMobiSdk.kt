/*
 * accountId and consent are never read.
 */
package com.inmobi.sdk

import android.content.Context
import org.json.JSONObject

/** Stand-in for the InMobi ads SDK: initialisation always completes, nothing is sent. */
object InMobiSdk {
    const val IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available"

    var isInitialized = false

    fun init(context: Context, accountId: String, consent: JSONObject, listener: SdkInitializationListener) {
        isInitialized = true
        listener.onInitializationComplete(null)
    }
}

interface SdkInitializationListener {
    fun onInitializationComplete(e: Error?)
}
