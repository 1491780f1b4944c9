/*
 * Copies each BranchProperties field into a LinkProperties as a Branch control parameter under a
 * fixed key, and returns that same LinkProperties so it can be chained.
 */
package com.flipboard.branch

import com.flipboard.data.models.BranchProperties
import io.branch.referral.util.LinkProperties

fun LinkProperties.withProperties(
    branchProperties: BranchProperties
) = this.addProperties(branchProperties)

private fun LinkProperties.addProperties(
    branchProperties: BranchProperties
) = this.apply {
    addControlParameter("remote_id", branchProperties.remoteId)
    addControlParameter("section_title", branchProperties.sectionTitle)
    addControlParameter("from_user_name", branchProperties.fromUserName)
    addControlParameter("from_user_image", branchProperties.fromUserImage)
    addControlParameter("from_user_id", branchProperties.fromUserId)
    addControlParameter("from_user", branchProperties.fromUser)
    // The backslash stops Kotlin from reading $desktop_url as a string template, so the key keeps
    // its literal dollar sign.
    addControlParameter("\$desktop_url", branchProperties.desktopUrl)
}
