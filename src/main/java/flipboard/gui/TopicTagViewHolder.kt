package flipboard.gui

import androidx.recyclerview.widget.RecyclerView

class TopicTagViewHolder(val topicTagView: TopicTagView) : RecyclerView.ViewHolder(topicTagView)
