/*
 * Turns a magazine picked in the presenter's list into a post. The item's source URL and social
 * activity id go to composePost with that magazine's remote id. The reply is handled on the main
 * thread as a success message or an error toast. Only the presenter's recycler view is shown.
 */
package flipboard.gui

import android.view.View
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/** The sheet that flips [item] into a magazine the user picks from [FlipUIPresenter]'s list. */
class FlipUi(
    private val activity: FlipboardActivity,
    private val section: Section?,
    private val item: FeedItem,
    tabIndex: Int?,
    private val navFrom: String,
    private val onDismissRequest: () -> Unit,
    isTopicPicker: Boolean,
) {
    private var onDismiss: () -> Unit = onDismissRequest
    private val presenter = FlipUIPresenter(activity, section?.remoteId ?: "") { magazine ->
        FlipboardManager.instance.api.composePost("", "flipboard", item.sourceURL, item.socialActivityId, listOf(magazine.remoteid), emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.success) Dialogs.showMessage(activity, activity.getString(resources.ResourceIds.share_success_format, magazine.title))
                else activity.toaster().show(activity.getString(resources.ResourceIds.error_cannot_share))
                // onDismiss is read when the reply arrives, so calling setOnDismiss while the
                // request is running still takes effect. A failed call only shows the toast.
                onDismiss()
            }, { activity.toaster().show(activity.getString(resources.ResourceIds.error_cannot_share)) })
    }
    val view: View get() = presenter.recyclerView

    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }
}
