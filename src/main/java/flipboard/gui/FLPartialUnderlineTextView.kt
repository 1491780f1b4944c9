/*
 * Draws a line under the characters between two settable offsets, on top of normal text rendering.
 * It uses the text layout's positions and the current text colour, and redraws whenever a bound
 * changes.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that underlines only the characters from the lower bound up to the upper bound (single line of text). */
class FLPartialUnderlineTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Both bounds start at -1, which draws nothing until both are set.
     */
    private var lower = -1
    private var upper = -1
    private val linePaint = Paint().apply { strokeWidth = resources.displayMetrics.density }

    fun setUnderlineLowerBound(index: Int) {
        lower = index
        invalidate()
    }

    fun setUnderlineUpperBound(index: Int) {
        upper = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout ?: return
        // A line is drawn only when 0 ≤ lower < upper ≤ text length.
        if (lower < 0 || upper <= lower || upper > text.length) return
        linePaint.color = currentTextColor
        val line = layout.getLineForOffset(lower)
        // The whole line sits on the lower bound's line, two stroke widths below its baseline. For
        // example, density 2 gives a 2px stroke drawn 4px below the baseline.
        val y = totalPaddingTop + layout.getLineBaseline(line) + linePaint.strokeWidth * 2
        canvas.drawLine(totalPaddingLeft + layout.getPrimaryHorizontal(lower), y, totalPaddingLeft + layout.getPrimaryHorizontal(upper), y, linePaint)
    }
}
