/*
 * Draws the badge as two circles that share one center and radius, fill first and then stroke, so
 * the outline sits on top of the fill. Both paints are built once, when the view is created.
 */
package flipboard.gui.section

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.R
import kotlin.math.min
import util.colorFromResource

/**
 * This is a notification badge: a filled circle with a white outline
 */

class NotificationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val fillPaint: Paint = Paint().apply {
        color = context.colorFromResource(R.color.notification_badge_background_color)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val strokePaint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // Taken in pixels from a dimension resource; it also sets how far the radius is inset.
        strokeWidth = resources.getDimensionPixelSize(R.dimen.asymmetric_selected_size).toFloat()
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // Subtracting the stroke width keeps the centered stroke inside the view. A 40px view with
        // a 4px stroke gets radius 18, so the stroke's outer edge lands at 20.
        val radius = (min(width, height) - strokePaint.strokeWidth) / 2f
        canvas.drawCircle(centerX, centerY, radius, fillPaint)
        canvas.drawCircle(centerX, centerY, radius, strokePaint)
        super.onDraw(canvas)
    }
}
