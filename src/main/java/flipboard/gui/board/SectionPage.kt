package flipboard.gui.board

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import flipboard.service.Section

/** One section's page in the home carousel: it shows the section and keeps its active state. */
class SectionPage(context: Context, val section: Section) {
    val view: View = FrameLayout(context).apply {
        addView(TextView(context).apply {
            text = section.title
            textSize = 24f
            gravity = Gravity.CENTER
        })
    }
    var isActive = false
        private set

    fun setActive(active: Boolean, fromCarousel: Boolean) {
        isActive = active
    }

    fun refresh() {}

    fun isAtStart() = true

    fun scrollToStart() {}

    fun saveState() = Bundle().apply { putString("section_id", section.remoteId) }

    fun restoreState(state: Bundle) {}
}
