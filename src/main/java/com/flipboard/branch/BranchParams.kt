package com.flipboard.branch

import com.flipboard.data.models.BranchProperties
import sl.e_2

fun e_2.withProperties(
    branchProperties: BranchProperties
) = this.addProperties(branchProperties)

private fun e_2.addProperties(
    branchProperties: BranchProperties
) = this.apply {
    // Keys are fixed strings, so renaming one changes the data the link carries.
    a("remote_id", branchProperties.remoteId)
    a("section_title", branchProperties.sectionTitle)
    a("from_user_name", branchProperties.fromUserName)
    a("from_user_image", branchProperties.fromUserImage)
    a("from_user_id", branchProperties.fromUserId)
    a("from_user", branchProperties.fromUser)
    // The backslash keeps a literal dollar sign in the key instead of starting a string template.
    a("\$desktop_url", branchProperties.desktopUrl)
}
