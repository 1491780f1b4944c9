/*
 * fetchUnifiedIds calls back at once on the caller's thread, and of the pushed hashes only sha256
 * is returned.
 */
package com.inmobi.unifiedId

import com.inmobi.ads.exceptions.SdkNotInitializedException
import com.inmobi.sdk.InMobiSdk
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for InMobi's unified-id service (its servers can't be had): it keeps the pushed user
 * data and answers a fetch with one id whose envelope is the pushed e-mail's SHA-256 hash.
 */
object InMobiUnifiedIdService {
    var pushed: InMobiUserDataModel? = null

    fun push(model: InMobiUserDataModel) {
        pushed = model
    }

    fun fetchUnifiedIds(callback: InMobiUnifiedIdInterface) {
        val hash = pushed?.emailId?.sha256
        if (hash == null) {
            callback.onFetchCompleted(null, Error("no user data pushed"))
        } else {
            val id = JSONObject().put("src", "inmobi.com").put("envelope", hash).put("expiry", "")
            callback.onFetchCompleted(JSONObject().put("ufids", JSONArray().put(id)), null)
        }
    }

    fun reset() {
        if (!InMobiSdk.isInitialized) throw SdkNotInitializedException()
        pushed = null
    }
}

interface InMobiUnifiedIdInterface {
    fun onFetchCompleted(json: JSONObject?, e: Error?)
}

class InMobiUserDataModel(val emailId: InMobiUserDataTypes?) {
    class Builder {
        private var emailId: InMobiUserDataTypes? = null
        fun emailId(value: InMobiUserDataTypes) = apply { emailId = value }
        fun build() = InMobiUserDataModel(emailId)
    }
}

class InMobiUserDataTypes(val md5: String?, val sha1: String?, val sha256: String?) {
    class Builder {
        private var md5: String? = null
        private var sha1: String? = null
        private var sha256: String? = null
        fun md5(value: String) = apply { md5 = value }
        fun sha1(value: String) = apply { sha1 = value }
        fun sha256(value: String) = apply { sha256 = value }
        fun build() = InMobiUserDataTypes(md5, sha1, sha256)
    }
}
