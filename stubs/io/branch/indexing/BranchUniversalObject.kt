package io.branch.indexing

import android.content.Context
import android.net.Uri
import io.branch.referral.Branch
import io.branch.referral.util.LinkProperties

/**
 * Stand-in for the deep-link SDK's BranchUniversalObject: the generated link is a URL on the base
 * URL carrying the link properties as query parameters, which Branch reads back when it opens.
 */
class BranchUniversalObject {
    /**
     * Builds the link locally without error; the SDK asks Branch's servers.
     */
    fun generateShortUrl(context: Context, properties: LinkProperties, callback: Branch.BranchLinkCreateListener) {
        val link = Uri.parse(flipboard.service.FlapBaseUrlSettings.getBaseUrl()).buildUpon().appendPath("link")
        properties.controlParams.forEach { (key, value) -> link.appendQueryParameter(key, value) }
        callback.onLinkCreate(link.build().toString(), null)
    }
}
