/*
 * Builds an invite post for a magazine from the server's share info and returns it wrapped in
 * xl.l_2.
 */
package flipboard.util

import app.R
import flipboard.activities.FlipboardActivity
import flipboard.service.FlipboardManager

/** Prepares posts into magazines. */
object FlipHelper {
    /**
     * The text and link of a post inviting people to contribute to the magazine [remoteId] (the link as the server
     * gives it); [rootTopicId] is the topic of the user's board on it, if any.
     */
    fun prepareFlip(activity: FlipboardActivity, sectionId: String, remoteId: String, title: String?, isInvite: Boolean, rootTopicId: String?): xl.l_2<Pair<String, String>> =
        xl.l_2(FlipboardManager.instance.api.getShareInfo(remoteId).map { response ->
            val url = (response.result as? Map<*, *>)?.get("url") as? String ?: remoteId
            // The pair is the invite text with the title filled in, plus the link; when the answer
            // has no url string, the remote id itself is used as the link.
            activity.getString(R.string.invite_text, title) to url
        })
}
