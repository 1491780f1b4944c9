/*
 * Draws a topic as a pill-shaped tag and recolours a single GradientDrawable in place when the
 * selection changes; a plain view holder and a DiffUtil callback list these tags in a
 * RecyclerView. The outline colour is the text colour the view starts with. Selecting the tag
 * fills the pill with that colour and turns the text white.
 */
package flipboard.gui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import flipboard.model.TopicInfo

/** A topic shown as a rounded tag: outlined, or filled while selected; it can shrink a little while pressed. */
class TopicTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLTextView(context, attrs) {
    /**
     * Captured before applySelected changes the text colour, so it keeps the theme's colour.
     */
    private val outlineColor = currentTextColor
    private val tagBackground = GradientDrawable().apply { cornerRadius = 16 * resources.displayMetrics.density }
    var touchScalingEnabled = false

    init {
        gravity = Gravity.CENTER
        // 8 dp of vertical padding and 16 dp of horizontal padding.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(2 * padding, padding, 2 * padding, padding)
        background = tagBackground
        applySelected(false)
    }

    fun setTopicText(text: CharSequence?) {
        this.text = text
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // setSelected runs in the View constructor, before the fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (tagBackground != null) applySelected(selected)
    }

    private fun applySelected(selected: Boolean) {
        // The stroke is about 1 dp in whole pixels but never 0: a density of 0.75 gives 0, which
        // is raised to 1, and 2.625 gives 2.
        tagBackground.setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), outlineColor)
        tagBackground.setColor(if (selected) outlineColor else Color.TRANSPARENT)
        setTextColor(if (selected) Color.WHITE else outlineColor)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchScalingEnabled) {
            // DOWN shrinks the tag to 95%; UP, CANCEL and every other action restore 100%.
            val scale = if (event.actionMasked == MotionEvent.ACTION_DOWN) 0.95f else 1f
            // MOVE is skipped so a drag does not restart the animation on every event.
            if (event.actionMasked != MotionEvent.ACTION_MOVE) animate().scaleX(scale).scaleY(scale).setDuration(100).start()
        }
        // The scaling never consumes the event, so clicks still reach super.
        return super.onTouchEvent(event)
    }
}

class TopicTagViewHolder(val topicTagView: TopicTagView) : RecyclerView.ViewHolder(topicTagView)

/** Topics are the same item when their remote ids match, and unchanged when title and selection match too. */
class ItemDiffCallback : DiffUtil.ItemCallback<TopicInfo>() {
    override fun areItemsTheSame(oldItem: TopicInfo, newItem: TopicInfo) = oldItem.remoteid == newItem.remoteid

    override fun areContentsTheSame(oldItem: TopicInfo, newItem: TopicInfo) =
        oldItem.title == newItem.title && oldItem.isSelected == newItem.isSelected
}
