/*
 * Builds the search screen in code: an input field above a results list. Typing schedules a search
 * 400 ms after the last change, and the keyboard's search action runs one at once; both first
 * cancel any pending run on the shared main-thread handler. Each search calls the server off the
 * main thread. Back on the main thread, it turns the reply's categories into rows for
 * SearchResultsAdapter. A more row later fetches one category in full and swaps it into the list
 * at its position. Picking a result finds or creates its section and opens it.
 */
package app.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.gui.section.SectionActivity
import flipboard.model.SearchResultCategory
import flipboard.model.SearchResultItem
import flipboard.service.FlipboardManager
import util.StringUtils

/** Searches topics, magazines and people on the server as the user types, and opens the one picked. */
class SearchActivity : FlipboardActivity() {
    override val trackingName = "search"
    /**
     * Holds only the pending debounced search; removeCallbacksAndMessages(null) clears it before
     * each reschedule and when the activity is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var input: EditText
    /**
     * seeMoreSearch repeats the query for one category, passed as source, and replaces the row at
     * position with all of that category's hits. Because rows is called with a null query here,
     * those hits come with no header and no cap. The reply still passes the staleness check in
     * search, so it is dropped if the input has changed since the first page.
     */
    private val adapter: SearchResultsAdapter = SearchResultsAdapter(
        seeMoreSearch = { query, source, position -> search(query.orEmpty(), source) { adapter.replaceItemAt(rows(it, null), position) } },
        seeMoreNavigate = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) },
        seeMoreSocial = { _, _ -> },
        onItemClicked = { _, item -> open(item) },
        onSocialMoreItemClicked = {},
        reachEndOfList = {},
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input = EditText(this).apply {
            setHint(R.string.search_hint)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Returning true marks the editor action as handled.
            setOnEditorActionListener { _, _, _ -> handler.removeCallbacksAndMessages(null); showResults(); true }
            // Each keystroke restarts the 400 ms wait, so typing news quickly sends one search for
            // news, not four.
            doAfterTextChanged { handler.removeCallbacksAndMessages(null); handler.postDelayed({ showResults() }, 400) }
        }
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = this@SearchActivity.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        })
    }

    /**
     * Pending callbacks are removed first, so a delayed search cannot run after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showResults() {
        val query = input.text.toString().trim()
        // An empty or all-whitespace query clears the list and sends no request.
        if (query.isEmpty()) return adapter.setItems(emptyList())
        // The single loading row stays until the reply replaces the whole list.
        adapter.setItems(listOf(SearchListItem.loading))
        search(query, null) { adapter.setItems(rows(it, query)) }
    }

    private fun search(query: String, seeMore: String?, onResult: (List<SearchResultCategory>) -> Unit) {
        // An error shows a toast with the exception message, or with empty text when there is
        // none, and leaves the list as it was.
        FlipboardManager.instance.api.searchSectionsNoStream(query, seeMore).subscribeOnIo().observeOnMain().subscribe({
            // A reply to an older query is dropped.
            if (query == input.text.toString().trim()) onResult(it.categories.orEmpty())
        }, { toaster().showError(it.message.orEmpty()) })
    }

    /** Each category under its header; with a [query] (first page) at most three hits and a "more" row for the rest. */
    private fun rows(categories: List<SearchResultCategory>, query: String?): List<SearchListItem> = categories.withIndex().flatMap { (index, category) ->
        val name = category.category.orEmpty()
        // A category with no hits still gets its header when query is set.
        val hits = category.searchResultItems.orEmpty()
        // Example: 5 topic hits on a first page give 3 rows plus a more row; on a see-more reload,
        // where query is null, all 5 show with no header and no more row.
        val shown = if (query != null) hits.take(3) else hits
        // topic and magazine get their own row types; any other category name falls back to
        // GeneralResultItem.
        val items = shown.map { item ->
            when (name) {
                "topic" -> TopicTagResultItem(item)
                "magazine" -> MagazineResultItem(item)
                else -> GeneralResultItem(item)
            }
        }
        // The display form of the category name labels both the header and the more row.
        val header = StringUtils.toDisplayString(name)
        // The more row carries the query and the category name as source, which is what
        // seeMoreSearch receives back for the follow-up search.
        val more = if (query != null && hits.size > shown.size) listOf(MoreResultItem(header, query, name)) else emptyList()
        (if (query != null) listOf(HeaderResultItem(header, index > 0)) else emptyList()) + items + more
    }

    private fun open(item: SearchResultItem) {
        // The section is looked up or created from the hit's id, feed type, title, service and
        // image, then opened with main_search as its origin.
        val section = FlipboardManager.instance.user.findOrCreateSection(item.remoteid, item.feedType, item.title, item.service, item.imageURL, false)
        startActivity(SectionActivity.intent(this, section, "main_search"))
    }
}
