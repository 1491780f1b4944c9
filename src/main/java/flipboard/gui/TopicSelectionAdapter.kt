/*
 * Shows topics as selectable tags and tracks which ones are chosen. Binding draws each tag's state
 * from the selected set and routes taps to toggleSelection, which applies an optional limit and
 * reports each change to the listener. The limit, its callback and auto-selection are set through
 * setters and apply to later binds and taps.
 */
package flipboard.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.resources.ResourceLayouts
import flipboard.model.TopicInfo

class TopicSelectionAdapter(private val selectionChangedListener: SelectionChangedListener?) : ListAdapter<TopicInfo, TopicTagViewHolder>(ItemDiffCallback()) {
    /**
     * Insertion order is kept, so the last element is the topic selected most recently.
     */
    private val selectedTopics = LinkedHashSet<TopicInfo>()
    private var selectionEnabled = false
    private var maxSelection: Int? = null
    private var onLimitReached: ((String) -> Unit)? = null
    private var autoSelectDone: Boolean = false

    interface SelectionChangedListener {
        fun onSelectionChanged(selectedTopics: Set<TopicInfo>)
    }

    /**
     * Returns the adapter's own set, so later toggles show through it.
     */
    fun getSelectedTopics(): Set<TopicInfo> {
        return selectedTopics
    }

    override fun onBindViewHolder(holder: TopicTagViewHolder, position: Int) {
        val t = getItem(position)
        holder.topicTagView.setTopicText(t.title)
        holder.topicTagView.isSelected = selectedTopics.contains(t)
        holder.topicTagView.setOnClickListener { toggleSelection(holder, t) }

        // When enabled, the first topic is selected once automatically.
        if (selectionEnabled && !autoSelectDone && position == 0) {
            // Set before toggling so that later binds of position 0 neither select nor deselect it
            // again.
            autoSelectDone = true
            toggleSelection(holder, t)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicTagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResourceLayouts.topicTagLayout, parent, false) as TopicTagView
        return TopicTagViewHolder(view)
    }

    fun setMaxSelection(max: Int?) {
        maxSelection = max
    }

    fun setOnLimitReached(onLimit: ((String) -> Unit)?) {
        onLimitReached = onLimit
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    private fun toggleSelection(holder: TopicTagViewHolder, info: TopicInfo) {
        val nextSelection = selectedTopics.size + 1
        // The limit blocks only adding: with maxSelection 3 and three chosen, tapping a fourth
        // gives nextSelection 4 > 3, so the tag stays off and the callback gets a title. A tag
        // whose view is already selected skips the check, so deselecting is never blocked.
        if (maxSelection != null && !holder.topicTagView.isSelected && nextSelection > maxSelection!!) {
            // Reports the most recently selected topic, or the tapped one when none is selected.
            onLimitReached?.invoke((selectedTopics.lastOrNull() ?: info).title)
        } else {
            if (selectedTopics.contains(info)) {
                selectedTopics.remove(info)
                holder.topicTagView.isSelected = false
            } else {
                selectedTopics.add(info)
                holder.topicTagView.isSelected = true
            }
        }

        // The listener hears every tap, including ones blocked by the limit.
        selectionChangedListener?.onSelectionChanged(selectedTopics)
    }
}
