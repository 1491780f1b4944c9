/*
 * Runs the board-personalisation dialog. It first reports a viewed event for the board, then
 * inflates a topic cloud sized to the screen width and fills it asynchronously with the topics the
 * server suggests for the board. On OK the picked topics go to addTopics, which looks up the
 * existing board on the activity's lifecycle scope and IO dispatcher and updates it with them. The
 * dialog can appear before the topics arrive; the cloud fills in when the request completes.
 */
package flipboard.gui.board

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.flipboard.bagboard.CustomFeedRepository
import com.flipboard.bagboard.ExistingBoard
import com.flipboard.bagboard.FeedSource
import com.flipboard.bagboard.FeedSourceType
import flap.FlapService
import flipboard.activities.FlipboardActivity
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result.DataResult

/** Offers to personalise a newly created board: the topics picked in its topic cloud are added to it. */
object PersonalizeBoardDialog {
    fun show(activity: FlipboardActivity, section: Section, method: UsageEvent.MethodEventData, navFrom: String) {
        UsageEvent.create(UsageEvent.EventAction.viewed, UsageEvent.EventCategory.board)
            .set(UsageEvent.CommonEventData.section_id, section.remoteId)
            .set(UsageEvent.CommonEventData.method, method)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .submit()
        val picker = LayoutInflater.from(activity).inflate(core.R.layout.personalize_board_picker, null) as TopicPickerCloud
        val width = activity.resources.displayMetrics.widthPixels
        // The screen width in pixels is passed for both width arguments.
        picker.configure(width, width, core.R.layout.search_topic_row, core.R.layout.topic_tag_layout, null, null, false)
        // Uses the section's root topic when its metadata has one, else the section's remote id.
        // The request runs on the IO scheduler, and its result is delivered on the main thread so
        // the cloud can be changed. An error leaves the cloud empty.
        FlipboardManager.instance.api.getCustomizeBoard(section.meta.rootTopic ?: section.remoteId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ picker.setTopicsAndMagazines(it.topics.orEmpty(), emptyList()) }, { })
        AlertDialog.Builder(activity)
            .setTitle(section.title)
            .setMessage(core.R.string.personalize_board_message)
            .setView(picker)
            .setPositiveButton(core.R.string.ok_button) { _, _ -> addTopics(activity, section, picker.topicPickerList?.selectedTopics?.values.orEmpty().map { FeedSource(it.remoteid, it.title, null, FeedSourceType.Topic) }) }
            .show()
    }

    private fun addTopics(activity: FlipboardActivity, section: Section, picked: List<FeedSource>) {
        // With nothing picked, no repository or network work is started.
        if (picked.isEmpty()) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val repository = CustomFeedRepository(FlapService.create())
            // If the lookup is not a success, or the board has no sections, the coroutine ends
            // without updating anything.
            val board = (repository.getExistingBoard(section) as? DataResult.Success)?.data?.sections?.firstOrNull() ?: return@launch
            // The board found above, together with the section, forms the ExistingBoard, and the
            // picked sources are the only non-empty change passed.
            repository.updateExistingBoard(ExistingBoard(board, section, emptyList()), "", "", picked)
        }
    }
}
