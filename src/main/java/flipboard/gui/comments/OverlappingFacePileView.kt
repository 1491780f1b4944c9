/*
 * A horizontal LinearLayout that rebuilds one round TextView avatar per face on every
 * setFacePileList call. Each avatar shows the name's first letter in upper case on a gray oval
 * with a white ring, and uses the full name as its content description. Every avatar after the
 * first gets a negative start margin of a third of the size, so it overlaps the one before it.
 */
package flipboard.gui.comments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of round avatars, each overlapping the one before it; an avatar shows its person's initial. */
class OverlappingFacePileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    class Face(val name: String, val imageUrl: String?)

    /**
     * Defaults to 32 dp in pixels.
     */
    private var avatarSize = (32 * resources.displayMetrics.density).toInt()

    fun setAvatarSize(size: Int) {
        /**
         * Only avatars built by the next setFacePileList use the new size; existing avatars keep
         * theirs.
         */
        avatarSize = size
    }

    fun setFacePileList(faces: List<Face>) {
        removeAllViews()
        faces.forEachIndexed { index, face ->
            val avatar = TextView(context).apply {
                // An empty name gives an empty avatar text.
                text = face.name.take(1).uppercase()
                contentDescription = face.name
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.GRAY); setStroke(2, Color.WHITE) }
            }
            // E.g. with a size of 96 px the margin is -32, so each avatar covers a third of the
            // one before it.
            addView(avatar, LayoutParams(avatarSize, avatarSize).apply { if (index > 0) marginStart = -avatarSize / 3 })
        }
    }
}
