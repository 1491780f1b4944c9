/*
 * Social actions that each run one server call or open one sheet, then record a usage event. Like
 * and share use RxJava: the request runs on the IO scheduler, the result is handled on the main
 * thread, and any failure or unsuccessful answer shows the same cannot-share error toast. Section
 * sharing asks a deep link provider for a share intent inside the activity's lifecycle scope. The
 * flip variants each build a FeedItem for their target and all go through flipItem, which opens a
 * bottom sheet.
 */
package flipboard.util

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.flipboard.branch.BranchLaunchActivity
import com.flipboard.data.models.BranchProperties
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import com.google.android.material.bottomsheet.BottomSheetDialog
import flipboard.activities.FlipboardActivity
import flipboard.gui.FlipUi
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import resources.ResourceIds

/** The social actions on an item or section: like, share, flip. */
object CommentaryActions {
    /** Likes the item, or unlikes it when it is liked; the item's like state and count follow the server's answer. */
    fun likeItem(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, view: View?, usage: UsageEvent) {
        // Chooses like or unlike from the item's state at tap time; the item itself changes only
        // once the server answers.
        val like = !item.isLiked
        // Uses the social activity id when there is one, otherwise the item id.
        val oid = item.socialActivityId ?: item.id
        val api = FlipboardManager.instance.api
        (if (like) api.likeItem(oid) else api.unlikeItem(oid)).subscribeOnIo().observeOnMain().subscribe({ result ->
            if (!result.success) return@subscribe activity.toaster().showError(activity.getString(ResourceIds.error_cannot_share))
            item.liked = like
            val counts = item.commentary
            // Clamped at zero so an unlike never makes the count negative: a count of 0 stays 0,
            // and 4 becomes 3.
            counts.likeCount = maxOf(0, counts.likeCount + if (like) 1 else -1)
            item.commentary = counts
            // Submitted only after a successful answer, with type like or unlike and the item id.
            usage.set(UsageEvent.CommonEventData.type, if (like) "like" else "unlike").set(UsageEvent.CommonEventData.item_id, item.id).submit()
        }, { activity.toaster().showError(activity.getString(ResourceIds.error_cannot_share)) })
    }

    /** Shares the item's link (as the server gives it) through the Android share sheet. */
    fun shareItem(activity: FlipboardActivity, item: FeedItem, section: Section?, navFrom: String, usage: UsageEvent) {
        // Passes 0 as the title resource, so the chooser has no title; the source URL is used when
        // the server gives no link.
        share(activity, item.socialActivityId ?: item.id, item.strippedTitle, 0, item.sourceURL)
        // Submitted as soon as the request starts, before the server answers, so it also counts
        // shares whose link later fails.
        usage.set(UsageEvent.CommonEventData.type, "share").set(UsageEvent.CommonEventData.item_id, item.id).submit()
    }

    /** A section is shared as a deep link that opens it in the app; no link ends the share. */
    fun shareSection(activity: FlipboardActivity, section: Section, navFrom: String, titleRes: Int) {
        // Runs in the activity's lifecycle scope, so the wait for the link is cancelled if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            // Takes only the first value of the provider's flow; an empty flow gives null, which
            // shows the error toast.
            val send = BranchLaunchActivity.provider(activity).getBranchDeepLink(activity, BranchProperties(remoteId = section.remoteId, sectionTitle = section.title)).firstOrNull()
                ?: return@launch activity.toaster().showError(activity.getString(ResourceIds.error_cannot_share))
            activity.startActivity(Intent.createChooser(send, if (titleRes != 0) activity.getString(titleRes) else null))
        }
    }

    private fun share(activity: FlipboardActivity, oid: String?, title: String?, titleRes: Int, fallbackUrl: String?) {
        FlipboardManager.instance.api.getShareInfo(oid).subscribeOnIo().observeOnMain().subscribe({ response ->
            val url = (response.result as? Map<*, *>)?.get("url") as? String ?: fallbackUrl
            if (url == null) return@subscribe activity.toaster().showError(activity.getString(ResourceIds.error_cannot_share))
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, url).joinToString("\n"))
            activity.startActivity(Intent.createChooser(send, if (titleRes != 0) activity.getString(titleRes) else null))
        }, { activity.toaster().showError(activity.getString(ResourceIds.error_cannot_share)) })
    }

    /** Opens the flip sheet: the user picks the magazine to flip the item into. */
    fun flipItem(
        activity: FlipboardActivity, previewView: View?, serviceId: String, section: Section?, item: FeedItem, navFrom: String,
        topicName: String?, backdropView: View?, highlightColorResId: Int, usage: UsageEvent
    ) {
        val sheet = BottomSheetDialog(activity)
        // The lambda handed to FlipUi dismisses the sheet, so the flip view can close it.
        sheet.setContentView(FlipUi(activity, section, item, null, navFrom, { sheet.dismiss() }, false).view)
        sheet.show()
        // Submitted when the sheet opens, not when a flip is finished.
        usage.set(UsageEvent.CommonEventData.type, "flip").set(UsageEvent.CommonEventData.item_id, item.id).submit()
    }

    fun flipSection(activity: FlipboardActivity, section: Section, navFrom: String, highlightColorResId: Int) =
        flipItem(activity, null, "flipboard", section, sectionItem(section), navFrom, null, null, highlightColorResId, UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.section))

    /**
     * A URL is flipped as a bare item whose only field set is its source URL.
     */
    fun flipUrl(activity: FlipboardActivity, url: String, section: Section?, navFrom: String) =
        flipItem(activity, null, "flipboard", section, FeedItem().apply { sourceURL = url }, navFrom, null, null, 0, UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.item))

    /** Opens the flip sheet for a post of [text] with [url] (an invitation to a magazine) into the magazine [sectionId]. */
    fun openFlipComposer(activity: FlipboardActivity, service: String?, flipFeedName: String, text: String, url: String, sectionId: String, displayName: String?, navFrom: String) {
        // The item keeps a null service, while flipItem gets the same default service id that the
        // section and URL flips use.
        val item = FeedItem().apply { title = displayName; plainText = text; sourceURL = url; sectionID = sectionId; this.service = service }
        flipItem(activity, null, service ?: "flipboard", null, item, navFrom, null, null, 0, UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.section))
    }

    /**
     * Builds the item from the section's title and remote id; the remote id serves as both its
     * social activity id and its section id.
     */
    private fun sectionItem(section: Section) = FeedItem().apply {
        type = "section"; title = section.title; socialActivityId = section.remoteId; sectionID = section.remoteId
    }
}
