/*
 * Draws a filled triangle with its apex at the top centre and its base along the bottom edge. It
 * is light gray, or dark gray when inverted. The view asks to be twice as wide as it is tall, 16
 * by 8 dp, unless the parent's measure spec limits it.
 */
package flipboard.gui.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** The small notch that joins a caption to the item above it, as a speech bubble's. */
class CommentBoxDecorationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    /**
     * Reused and reset on each draw, so onDraw does not allocate.
     */
    private val path = Path()

    fun setInverted(inverted: Boolean) {
        paint.color = if (inverted) Color.DKGRAY else Color.LTGRAY
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (8 * resources.displayMetrics.density).toInt()
        // resolveSize honours exact and at-most specs; at density 2 under unspecified specs the
        // view measures 32 by 16 px.
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // The path is built from the current size, so the triangle fills whatever size layout gave
        // the view.
        path.moveTo(0f, height.toFloat())
        path.lineTo(width / 2f, 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
