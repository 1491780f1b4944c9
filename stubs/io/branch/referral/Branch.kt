package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * Stand-in for the deep-link SDK's Branch (its servers can't be had): the referring parameters
 * are the query parameters of the launching intent's data URI.
 */
class Branch private constructor() {
    private var latestParams: JSONObject? = null

    /** Latest referring params, null when the last session had none. */
    fun getLatestReferringParams(): JSONObject? = latestParams

    fun interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    fun interface BranchLinkCreateListener {
        fun onLinkCreate(url: String?, error: BranchError?)
    }

    inner class InitSessionBuilder {
        private var callback: BranchReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchReferralInitListener) = apply { this.callback = callback }
        fun withData(data: Uri?) = apply { this.data = data }

        /**
         * Reads the params from the data URI's query, where the SDK fetches them from Branch's
         * servers; a URI with no query gives null.
         */
        fun init() {
            val uri = data?.takeIf { it.isHierarchical && it.queryParameterNames.isNotEmpty() }
            latestParams = uri?.let { JSONObject().apply { for (name in it.queryParameterNames) put(name, it.getQueryParameter(name)) } }
            callback?.onInitFinished(latestParams, null)
        }
    }

    companion object {
        private val instance = Branch()

        @JvmStatic
        fun getAutoInstance(context: Context) = instance

        @JvmStatic
        fun sessionBuilder(activity: Activity) = instance.InitSessionBuilder()
    }
}
