package ql

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * Stand-in for the deep-link SDK's Branch (its servers can't be had): the referring parameters
 * are the query parameters of the launching intent's data URI.
 */
class c_2 private constructor() {
    private var latestParams: JSONObject? = null

    /** Latest referring params, null when the last session had none. */
    fun W(): JSONObject? = latestParams

    inner class SessionBuilder {
        private var callback: ((JSONObject?, f_2?) -> Unit)? = null
        private var data: Uri? = null

        fun d(callback: (JSONObject?, f_2?) -> Unit) = apply { this.callback = callback }
        fun e(data: Uri?) = apply { this.data = data }

        fun b() {
            val uri = data?.takeIf { it.isHierarchical && it.queryParameterNames.isNotEmpty() }
            latestParams = uri?.let { JSONObject().apply { for (name in it.queryParameterNames) put(name, it.getQueryParameter(name)) } }
            callback?.invoke(latestParams, null)
        }
    }

    companion object {
        private val instance = c_2()

        @JvmStatic
        fun O(context: Context) = instance

        @JvmStatic
        fun B0(activity: Activity) = instance.SessionBuilder()
    }
}
