/*
 * Builds the history screen in code: a header with the section title and a clear button above a
 * RecyclerView. A Pager over the database's paging source feeds the adapter, 20 items per page,
 * for as long as the activity's lifecycle scope lives. On creation it records an enter event
 * carrying the nav_from extra that start puts in the intent.
 */
package flipboard.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.misc.ActionHandler
import app.resources.ResourceStrings
import flipboard.activities.FlipboardActivity
import flipboard.toolbox.usage.UsageEvent
import kotlinx.coroutines.launch

/** The items the user opened, newest first, with a button that clears them after confirming. */
class ViewHistoryActivity : FlipboardActivity() {
    override val trackingName = "view_history"
    /**
     * Readable from outside; only this activity assigns it.
     */
    lateinit var adapter: ViewHistoryAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The section supplies the header title and is handed to the adapter.
        val section = ViewHistoryHelper.getViewHistorySection(this)
        val layoutManager = LinearLayoutManager(this)
        adapter = ViewHistoryAdapter(ActionHandler(this, "view_history"), layoutManager, section)
        val header = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the title take the leftover width, which pushes the
            // button to the end; -2 is WRAP_CONTENT.
            addView(TextView(context).apply { text = section.title; textSize = 20f }, LinearLayout.LayoutParams(0, -2, 1f))
            addView(Button(context).apply {
                setText(ResourceStrings.clear_button)
                setOnClickListener {
                    // When the helper invokes the callback, the adapter receives empty PagingData,
                    // which blanks the list without a new query.
                    ViewHistoryHelper.showClearHistoryDialog(context, ViewHistoryDatabase.getInstance()) { adapter.submitData(lifecycle, PagingData.empty()) }
                }
            })
            // Padding values are raw pixels, not dp.
            setPadding(32, 16, 16, 16)
        }
        val list = RecyclerView(this).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            // Height 0 with weight 1 gives the list all the space below the header.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        lifecycleScope.launch {
            // Each PagingData emitted by the pager replaces the adapter's; collection stops when
            // the lifecycle scope is cancelled.
            Pager(PagingConfig(20)) { ViewHistoryDatabase.getInstance().dao().pagingSource() }.flow.collect { adapter.submitData(lifecycle, it) }
        }
        // nav_from is null when the activity is launched without start.
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
            .set(UsageEvent.CommonEventData.nav_from, intent.getStringExtra(EXTRA_NAV_FROM)).submit()
    }

    companion object {
        private const val EXTRA_NAV_FROM = "nav_from"

        fun start(context: Context, navFrom: String) {
            context.startActivity(Intent(context, ViewHistoryActivity::class.java).putExtra(EXTRA_NAV_FROM, navFrom))
        }
    }
}
