/*
 * Shows a pull indicator whose arrow and label flip when the pull crosses the refresh threshold.
 * The owner calls setWillRefresh as the gesture moves, and the two text ids can be replaced to
 * change the wording.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.R
import flipboard.gui.FLTextView
import flipboard.gui.bindViewInView

class PullToRefreshPage @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val arrowView: View by bindViewInView(R.id.pull_to_refresh_arrow)
    val textView: FLTextView by bindViewInView(R.id.pull_to_refresh_text)

    private var willRefresh: Boolean = false
    /**
     * Read only when the state flips, so until the first change the label keeps whatever text the
     * layout gave it.
     */
    var stateNotOverFlipTextId: Int = R.string.short_pull_to_next_section_fmt
    var stateOverFlipTextId: Int = R.string.release_to_next_section_fmt

    fun setWillRefresh(willRefresh: Boolean) {
        // Acts only on a change, so repeated calls don't stack rotations. Each flip turns the
        // arrow 180 degrees from its current angle, so it alternates between two orientations.
        if (willRefresh != this.willRefresh) {
            this.willRefresh = willRefresh
            if (willRefresh) {
                arrowView.animate().rotationBy(180f).setDuration(300).start()
                textView.setText(stateOverFlipTextId)
            } else {
                arrowView.animate().rotationBy(-180f).setDuration(300).start()
                textView.setText(stateNotOverFlipTextId)
            }
        }
    }
}
