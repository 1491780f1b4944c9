package flipboard.gui.board

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import flipboard.model.TopicInfo
import flipboard.service.FlipboardManager

/** The last page of the home carousel: pick a topic to make a board of it. */
class CreateBoardPage(context: Context, private val onCreateBoard: (TopicInfo) -> Unit) : CarouselPage {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val view = ScrollView(context).apply { addView(list) }

    init {
        list.addView(TextView(context).apply { setText(core.R.string.create_board) ; textSize = 22f })
        showTopics()
    }

    private fun showTopics() {
        for (topic in FlipboardManager.instance.user.suggestedTopics()) {
            list.addView(Button(list.context).apply {
                text = topic.title
                setOnClickListener { onCreateBoard(topic) }
            })
        }
    }

    override fun contentView(): View = view

    override fun onShown() {
        list.removeViews(1, list.childCount - 1)
        showTopics()
    }
}
