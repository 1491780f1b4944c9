package pl

import android.content.Context
import android.net.Uri
import ql.f_2
import sl.e_2

/**
 * Stand-in for the deep-link SDK's BranchUniversalObject: the generated link is a URL on the base
 * URL carrying the link properties as query parameters, which ql.c_2 reads back when it opens.
 */
class a_2 {
    fun a(context: Context, properties: e_2, callback: (String?, f_2?) -> Unit) {
        val link = Uri.parse(flipboard.service.FlapBaseUrlSettings.getBaseUrl()).buildUpon().appendPath("link")
        properties.controlParams.forEach { (key, value) -> link.appendQueryParameter(key, value) }
        callback(link.build().toString(), null)
    }
}
