/*
 * Tests topic selection in the adapter-backed list and in the topic cloud used by the board
 * picker. The helpers build topics with remote ids derived from their titles, and show a
 * RecyclerView at 1080×4000 so every row is laid out. They then gather visible tags or all texts
 * from the tree, so the tests can tap tags and read the result. The cloud test goes through one
 * cloud in order: rows, a toggle, expanding a group, a following-only view and search results.
 * Each step depends on the selection made before it.
 */
package flipboard.gui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import flipboard.app.R
import flipboard.gui.board.TopicPickerCloud
import flipboard.gui.board.TopicPickerGroup
import flipboard.gui.board.TopicPickerList
import flipboard.model.TopicInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TopicPickingTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun topic(title: String, feedType: String = "topic") = TopicInfo().apply {
        // For example, topic("City Life", "magazine") gives the id "flipboard/magazine%2Fcity
        // life"; only the title is lowercased.
        remoteid = "flipboard/$feedType%2F${title.lowercase()}"
        this.title = title
        this.feedType = feedType
    }

    /**
     * Sets the list as the content view, runs queued main-looper work, then measures and lays out
     * at 1080×4000. The tall height means every row in these short lists is created.
     */
    private fun <T : RecyclerView> T.shown(): T = apply {
        activity.setContentView(this)
        ShadowLooper.idleMainLooper()
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Collects visible TopicTagViews depth first in layout order, so the list indices below match
     * the order of the submitted topics; hidden tags are skipped.
     */
    private fun View.tags(): List<TopicTagView> = when (this) {
        is TopicTagView -> if (visibility == View.VISIBLE) listOf(this) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).tags() }
        else -> emptyList()
    }

    @Test
    fun pickingPastTheMaximumReportsTheLimit() {
        val picked = mutableListOf<Set<TopicInfo>>()
        val limits = mutableListOf<String>()
        val adapter = TopicSelectionAdapter(object : TopicSelectionAdapter.SelectionChangedListener {
            // Stores a copy of each set, so later changes to the adapter's selection cannot alter
            // the recorded snapshots.
            override fun onSelectionChanged(selectedTopics: Set<TopicInfo>) { picked.add(selectedTopics.toSet()) }
        })
        adapter.setMaxSelection(2)
        adapter.setOnLimitReached { limits.add(it) }
        adapter.submitList(listOf(topic("Technology"), topic("Food"), topic("Travel")))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }.shown()
        val tags = list.tags()
        // With a maximum of 2, the first two taps select and the third is refused.
        tags.forEach { it.performClick() }
        // The limit callback fired exactly once, on the refused third tap, and the test expects it
        // to receive "Food".
        assertEquals(listOf("Food"), limits)
        assertEquals(listOf("Technology", "Food"), adapter.getSelectedTopics().map { it.title })
        assertEquals(listOf(true, true, false), tags.map { it.isSelected })
        // Tapping Technology again frees a slot, so the later tap on Travel is accepted.
        tags[0].performClick()
        tags[2].performClick()
        // The last snapshot keeps selection order: Food first, then Travel.
        assertEquals(listOf("Food", "Travel"), picked.last().map { it.title })
    }

    @Test
    fun cloudShowsRowsTogglesTilesAndSearchResults() {
        val cloud = TopicPickerCloud(activity, Robolectric.buildAttributeSet().build())
        // Configures the cloud with 1080 for both width arguments, plus the row and tag layouts it
        // inflates.
        cloud.configure(1080, 1080, R.layout.search_topic_row, R.layout.topic_tag_layout, null, null, true)
        val changes = mutableListOf<Pair<String, Boolean>>()
        cloud.onSelectedTopicsChangedListener = TopicPickerCloud.OnSelectedTopicsChangedListener { _, topic, selected -> changes.add(topic.title to selected) }
        val names = listOf("Technology", "Food", "Travel", "Science", "Art", "Music")
        // Six named topics, one with a blank title and one magazine.
        cloud.setTopicsAndMagazines(names.map { topic(it) } + topic(" "), listOf(topic("City Life", "magazine")))
        // The group holds 3 topics with collapsedCount 1, so it shows 1 topic and offers "2 more
        // topics" for the other 2.
        cloud.addTopicPickerGroup(TopicPickerGroup("Popular", listOf(topic("News"), topic("Sports"), topic("Health")), collapsedCount = 1))
        cloud.shown()
        val rows = cloud.topicPickerList!!.items
        // The row kinds come out in this exact order; the first row is a topic row.
        assertEquals(listOf(0, 0, 2, 1, 0, 3), rows.map { it.type })
        // The first row holds 4 topics, not all six, so the named topics are spread over more than
        // one row.
        assertEquals(4, (rows[0] as TopicPickerList.TopicRow).topics.size)
        assertTrue(cloud.allTexts().toString(), cloud.allTexts().containsAll(listOf("City Life", "Popular", "2 more topics")))

        cloud.tags().first { it.text == "Food" }.performClick()
        // A single tap reports one change, the topic selected.
        assertEquals(listOf("Food" to true), changes)
        (0 until cloud.childCount).map { cloud.getChildAt(it) }.first { "2 more topics" in it.allTexts() }.performClick()
        // Lays out again so the rows added by the expansion become views.
        cloud.shown()
        // After expanding, the group's three topics are the last tags shown.
        assertEquals(listOf("News", "Sports", "Health"), cloud.tags().map { it.text.toString() }.takeLast(3))

        cloud.setTabDisplayMode(TopicPickerList.TabDisplayMode.FOLLOWING_ONLY)
        cloud.shown()
        // Only Food remains, because it is the one topic selected by the earlier tap.
        assertEquals(listOf("Food"), cloud.tags().map { it.text.toString() })
        cloud.showSearchResults(listOf(topic("Food"), topic("Soup Club", "magazine")), "Topics", "Magazines")
        cloud.shown()
        // Search results are built into their own row kinds, separate from the earlier rows.
        assertEquals(listOf(1, 0, 1, 2), cloud.topicPickerList!!.items.map { it.type })
        // The single tag in the results is Food, and it shows as selected, so the selection made
        // earlier carries over.
        assertEquals(true, cloud.tags().single().isSelected)
    }

    /**
     * Unlike tags(), this collects the text of every TextView whatever its visibility.
     */
    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }
}
