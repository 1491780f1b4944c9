/*
 * Builds the view for one section: a recycler wrapper over an adapter fed from the section's
 * items, with a pull-to-refresh placeholder stacked on top that is visible only when there are no
 * items. Items flow from the server through refresh into section.setItems. The section's
 * ItemsChanged event then triggers showItems, which pushes the items to the adapter. refresh posts
 * Started and then Finished or Failed load events to the section, and the swipe spinner follows
 * the request.
 */
package flipboard.gui.board

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import flipboard.gui.ActivePageRecyclerViewWrapper
import flipboard.gui.section.PullToRefreshPage
import flipboard.gui.section.SectionItemAdapter
import flipboard.gui.section.SectionViewUsageTracker
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One section's page (in the home carousel or on its own screen): the section's items, each shown
 * by the view of its type; pulling down reloads them from the server.
 */
class SectionPage(context: Context, val section: Section) {
    private val wrapper = ActivePageRecyclerViewWrapper(context)
    private val layoutManager = LinearLayoutManager(context)
    /**
     * The same tracker is given to the adapter, so the owner can read what the adapter recorded.
     */
    val tracker = SectionViewUsageTracker()
    private val adapter = SectionItemAdapter(section, tracker)
    private val emptyView = LayoutInflater.from(context).inflate(R.layout.feed_pull_to_refresh, null) as PullToRefreshPage
    /**
     * The empty view is added second, so it draws over the list whenever it is visible.
     */
    val view: View = FrameLayout(context).apply {
        addView(wrapper)
        addView(emptyView)
    }
    private var loading: Disposable? = null
    var isActive = false
        private set

    init {
        wrapper.recyclerView.layoutManager = layoutManager
        wrapper.recyclerView.adapter = adapter
        wrapper.initRecyclerView()
        wrapper.swipeRefreshLayout.setOnRefreshListener { refresh() }
        emptyView.stateOverFlipTextId = R.string.feed_refreshing
        emptyView.stateNotOverFlipTextId = R.string.feed_pull_to_refresh
        // Any change to the section's items, including the setItems inside refresh, re-renders the
        // page.
        section.eventBus.events().subscribe { if (it is Section.Event.ItemsChanged) showItems() }
        showItems()
        // A section with no items loads at once; one that already has items waits for a pull.
        if (section.items.isEmpty()) refresh()
    }

    /**
     * Posting defers the update to the view's message queue, so the adapter is touched on the main
     * thread even if the event was raised elsewhere.
     */
    private fun showItems() = view.post {
        adapter.setItems(section.items)
        emptyView.visibility = if (section.items.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setActive(active: Boolean, fromCarousel: Boolean) {
        isActive = active
        wrapper.setActive(active)
        adapter.setActive(active)
    }

    /** Loads the section's items from the server again. */
    fun refresh() {
        // Cancels any earlier request still in flight, so only the latest load can write items.
        loading?.dispose()
        wrapper.swipeRefreshLayout.isRefreshing = true
        emptyView.setWillRefresh(true)
        section.postLoadEvent(Section.LoadEvent.Started(section))
        loading = FlipboardManager.instance.api.updateFeedNoStream(section.remoteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                wrapper.swipeRefreshLayout.isRefreshing = false
                emptyView.setWillRefresh(false)
            }
            .subscribe({ stream ->
                section.setItems(stream.items.orEmpty())
                section.postLoadEvent(Section.LoadEvent.Finished(section))
            }, {
                // On failure the section's items are left unchanged; only the event and the toast
                // happen.
                section.postLoadEvent(Section.LoadEvent.Failed(section))
                Toast.makeText(view.context, R.string.feed_load_error, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Also true when no item is fully visible (position -1), so an empty page counts as being at
     * its start.
     */
    fun isAtStart() = layoutManager.findFirstCompletelyVisibleItemPosition() <= 0

    fun scrollToStart() = wrapper.recyclerView.smoothScrollToPosition(0)

    fun saveState() = Bundle().apply {
        putString("section_id", section.remoteId)
        putParcelable("list_state", layoutManager.onSaveInstanceState())
    }

    fun restoreState(state: Bundle) {
        // The saved scroll state is applied only when the bundle came from this same section;
        // state saved for another section is ignored.
        if (state.getString("section_id") == section.remoteId) layoutManager.onRestoreInstanceState(state.getParcelable<Parcelable>("list_state"))
    }
}
