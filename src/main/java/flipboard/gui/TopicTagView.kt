package flipboard.gui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import flipboard.app.R

/** A topic shown as a rounded tag, filled while selected; with [touchScalingEnabled] it shrinks a little while pressed. */
class TopicTagView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var touchScalingEnabled = false
    private val accent = ContextCompat.getColor(context, R.color.accent)
    private val shape = GradientDrawable().apply { cornerRadius = 40f }

    init {
        val pad = (resources.displayMetrics.density * 12).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        background = shape
        showSelected(false)
    }

    fun setTopicText(title: String?) {
        text = title
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        showSelected(selected)
    }

    private fun showSelected(selected: Boolean) {
        // setSelected runs from the View constructor, before this class's fields exist.
        shape?.setColor(if (selected) accent else Color.TRANSPARENT)
        shape?.setStroke(2, accent)
        setTextColor(if (selected) Color.WHITE else accent)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed && touchScalingEnabled) 0.95f else 1f
        scaleX = scale
        scaleY = scale
    }
}
