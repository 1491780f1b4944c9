/*
 * Keeps the picker's data and turns it into a flat list of typed rows for the adapter. Its state
 * is the groups, the selection map, the display mode and any search results. Every mutator changes
 * part of that state and then calls rebuild, which replaces items and notifies the adapter of a
 * full change. Search results take priority; otherwise the mode shows all groups, only the
 * selection, or the groups minus the selection.
 */
package flipboard.gui.board

import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import flipboard.model.TopicInfo

/**
 * The rows TopicPickerCloud shows: headers, topic rows (at most four tags that fit in
 * [maxTopicRowWidth]), more/less toggles and magazine tiles, built from its groups, the user's
 * selection or search results.
 */
class TopicPickerList(
    private val adapter: RecyclerView.Adapter<*>,
    private val maxTopicRowWidth: Int,
    topicRowLayoutResId: Int,
    topicTagViewLayoutResId: Int,
    private val selectedTopicsHeaderTitle: String?,
    private val selectedMagazineHeaderTitle: String?,
) {
    enum class TabDisplayMode { ALL, FOLLOWING_ONLY, MORE_TO_FOLLOW_ONLY }

    /**
     * type is the row's view type: 0 topic row, 1 header, 2 magazine tile, 3 toggle.
     */
    sealed class Row(val type: Int)
    class TopicRow(val topics: List<TopicInfo>) : Row(0)
    class HeaderRow(val title: String?) : Row(1)
    class MagazineTile(val topic: TopicInfo) : Row(2)
    /**
     * count is how many topics the collapsed group hides (0 when expanded), and target is the
     * group the toggle flips.
     */
    class MoreToggleRow(val kind: String, val expanded: Boolean, val count: Int, val target: TopicPickerGroup) : Row(3) {
        val hasCount get() = count > 0
    }

    val items = mutableListOf<Row>()
    /** Selected topics and magazines by remoteid, in the order picked. */
    val selectedTopics = LinkedHashMap<String, TopicInfo>()
    private val groups = mutableListOf<TopicPickerGroup>()
    private var mode = TabDisplayMode.ALL
    private var searchResults: List<Row>? = null
    /**
     * Used only to measure tag titles, with a text size of 14 dp in pixels.
     */
    private val paint = Paint().apply { textSize = dp(14f) }

    fun setTopicsAndMagazines(topics: List<TopicInfo>, magazines: List<TopicInfo>) {
        groups.clear()
        groups.add(TopicPickerGroup(null, topics))
        groups.add(TopicPickerGroup(null, magazines, "magazine"))
        (topics + magazines).filter { it.isSelected }.forEach { selectedTopics[it.remoteid] = it }
        rebuild()
    }

    fun setMagazines(magazines: List<TopicInfo>) {
        // Replaces only the magazine groups; topic groups keep their order and expanded state.
        groups.removeAll { it.kind == "magazine" }
        groups.add(TopicPickerGroup(null, magazines, "magazine"))
        rebuild()
    }

    fun addGroup(group: TopicPickerGroup) {
        groups.add(group)
        rebuild()
    }

    fun reset() {
        // Clears each topic's own flag before emptying the map, so no flag stays set on objects
        // that remain elsewhere.
        selectedTopics.values.forEach { it.isSelected = false }
        selectedTopics.clear()
        searchResults = null
        mode = TabDisplayMode.ALL
        rebuild()
    }

    /** Drops the search results and shows the groups again. */
    fun clear() {
        searchResults = null
        rebuild()
    }

    fun showSearchResults(results: List<TopicInfo>, topicsHeader: String?, magazinesHeader: String?) {
        // Marks each result against the current selection, so the results show what is already
        // picked.
        results.forEach { it.isSelected = selectedTopics.containsKey(it.remoteid) }
        // Results for which isTopic is true become topics, and all the rest are treated as
        // magazines.
        val (topics, magazines) = results.partition { it.isTopic() }
        searchResults = section(topicsHeader, topics, "topic") + section(magazinesHeader, magazines, "magazine")
        rebuild()
    }

    fun showFollowingOnly() {
        mode = TabDisplayMode.FOLLOWING_ONLY
        rebuild()
    }

    fun showMoreToFollowOnly() {
        mode = TabDisplayMode.MORE_TO_FOLLOW_ONLY
        rebuild()
    }

    /** Returns whether [topic] is selected now. */
    fun toggleSelected(topic: TopicInfo): Boolean {
        // remove returns null when the topic was not selected, so one call both tests and
        // unselects. E.g. toggling an unpicked id adds it and returns true. This does not rebuild
        // or change the topic's isSelected flag.
        val selected = selectedTopics.remove(topic.remoteid) == null
        if (selected) selectedTopics[topic.remoteid] = topic
        return selected
    }

    fun toggleTopic(group: TopicPickerGroup) = toggle(group)

    fun toggleMagazine(group: TopicPickerGroup) = toggle(group)

    private fun toggle(group: TopicPickerGroup) {
        group.expanded = !group.expanded
        rebuild()
    }

    private fun rebuild() {
        items.clear()
        // Search results win over the mode until clear or reset drops them.
        items.addAll(searchResults ?: when (mode) {
            // Selected entries whose feedType is not "magazine" are listed as topics.
            TabDisplayMode.FOLLOWING_ONLY -> selectedTopics.values.partition { it.feedType != "magazine" }.let { (topics, magazines) ->
                section(selectedTopicsHeaderTitle, topics, "topic") + section(selectedMagazineHeaderTitle, magazines, "magazine")
            }
            // Only unselected topics are passed on, so the collapse counts apply to what remains.
            TabDisplayMode.MORE_TO_FOLLOW_ONLY -> groups.flatMap { g -> groupRows(g, g.topics.filterNot { selectedTopics.containsKey(it.remoteid) }) }
            TabDisplayMode.ALL -> groups.flatMap { groupRows(it, it.topics) }
        })
        adapter.notifyDataSetChanged()
    }

    private fun groupRows(group: TopicPickerGroup, topics: List<TopicInfo>): List<Row> {
        if (topics.isEmpty()) return emptyList()
        // E.g. collapsedCount 6 with 10 topics and not expanded: 6 are shown and a toggle with
        // count 4 follows; when expanded, all 10 are shown and the count is 0.
        val collapsed = !group.expanded && topics.size > group.collapsedCount
        val shown = if (collapsed) topics.take(group.collapsedCount) else topics
        // The toggle appears whenever the topics exceed collapsedCount, whether expanded or not,
        // so the group can be collapsed again.
        val toggle = if (topics.size > group.collapsedCount) listOf(MoreToggleRow(group.kind, group.expanded, topics.size - shown.size, group)) else emptyList()
        return section(group.title, shown, group.kind) + toggle
    }

    private fun section(header: String?, topics: List<TopicInfo>, kind: String): List<Row> {
        if (topics.isEmpty()) return emptyList()
        val rows = if (kind == "magazine") topics.map { MagazineTile(it) } else topicRows(topics)
        // A header is added only for a non-null title, and never for an empty section.
        return (if (header != null) listOf(HeaderRow(header)) else emptyList()) + rows
    }

    private fun topicRows(topics: List<TopicInfo>): List<Row> {
        val rows = mutableListOf<TopicRow>()
        var row = mutableListOf<TopicInfo>()
        var width = 0f
        for (topic in topics) {
            // A tag's width is its measured title plus 32 dp.
            val tagWidth = paint.measureText(topic.title) + dp(32f)
            // A row closes when it already holds four tags or the next tag would exceed the limit.
            // A row is never left empty, so a tag wider than the limit gets a row of its own. E.g.
            // with a limit of 300 and tags of 120, 120 and 100, the third would bring the total to
            // 340, so it starts a new row.
            if (row.isNotEmpty() && (row.size == 4 || width + tagWidth > maxTopicRowWidth)) {
                rows.add(TopicRow(row))
                row = mutableListOf()
                width = 0f
            }
            row.add(topic)
            width += tagWidth
        }
        if (row.isNotEmpty()) rows.add(TopicRow(row))
        return rows
    }

    /**
     * Converts with the system's display metrics rather than a context's.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
}
