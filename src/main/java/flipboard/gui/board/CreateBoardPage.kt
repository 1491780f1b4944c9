/*
 * Fills a BoardsRecyclerView with a create entry, then the user's boards, then suggested topics,
 * and passes every tap to onCreateBoard. A tap on the create entry also waits for the next section
 * change about a section the user does not yet have, and then refreshes sync once. The list is
 * rebuilt each time the page is shown.
 */
package flipboard.gui.board

import android.view.View
import app.misc.ActivityUtils
import flipboard.activities.FlipboardActivity
import flipboard.io.ConnectionEvents
import flipboard.model.TopicInfo
import flipboard.service.FlipboardManager
import flipboard.service.SectionChangedEvent
import flipboard.service.SectionService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The last page of the home carousel: make your own board (the board editor), or pick a topic to
 * make a board of it; a board of the user's opens in the editor. A board the editor announces
 * shows on the home at once.
 */
class CreateBoardPage(activity: FlipboardActivity, private val onCreateBoard: (TopicInfo) -> Unit) : CarouselPage {
    private val view = BoardsRecyclerView(activity, null)
    /**
     * At most one wait is live; a new tap on the create entry disposes of the previous wait first.
     */
    private var awaitingBoard: Disposable? = null

    init {
        view.onBoardClick = { topic ->
            if (topic is BoardsRecyclerView.CustomBoardInfo && topic.remoteid.isEmpty()) {
                // The editor announces the board it made; the home then loads the user's sections again.
                awaitingBoard?.dispose()
                // The editor announces it from a background thread; the page acts on the main thread.
                val created = SectionService.eventBus.events().filter { it is SectionChangedEvent && FlipboardManager.instance.user.findSection(it.sectionId) == null }
                    .observeOn(AndroidSchedulers.mainThread())
                awaitingBoard = ActivityUtils.bindTo(created, activity).subscribe {
                    // The wait stops after the first match, so one tap leads to at most one
                    // refresh.
                    awaitingBoard?.dispose()
                    ConnectionEvents.sync.refresh()
                }
            }
            onCreateBoard(topic)
        }
        showTopics()
    }

    private fun showTopics() {
        val context = view.context
        val user = FlipboardManager.instance.user
        // The user's boards are custom boards with their id: a tap opens the editor on them.
        val boards = user.sections.filter { it.isBoard }.map { board -> BoardsRecyclerView.CustomBoardInfo(board.title.orEmpty()).apply { remoteid = board.remoteId } }
        // Only the first entry is built without a remoteid; this is how the tap handler tells it
        // apart from the user's boards.
        view.setBoards(listOf(BoardsRecyclerView.CustomBoardInfo(context.getString(core.R.string.create_custom_board))) + boards +
            BoardsRecyclerView.HeaderInfo(context.getString(core.R.string.suggested_topics)) + user.suggestedTopics())
    }

    override fun contentView(): View = view

    /**
     * The list is rebuilt on every showing, so boards made in the meantime appear.
     */
    override fun onShown() = showTopics()
}
