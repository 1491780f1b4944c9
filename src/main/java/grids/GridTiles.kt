/*
 * A grid tile built in code as a vertical layout holding an image and a two-line title. The holder
 * finds both again by child index, so the order of the addView calls matters.
 */
package grids

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import flipboard.util.ImageLoader

/** A grid tile: a square image with the title below. */
internal class TileHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
    orientation = LinearLayout.VERTICAL
    setPadding(12, 12, 12, 12)
    /**
     * The image is as wide as the tile and a third of the screen width tall, e.g. 360 pixels on a
     * 1080-pixel-wide screen.
     */
    addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(-1, parent.resources.displayMetrics.widthPixels / 3))
    addView(TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL; maxLines = 2 })
}) {
    private val image = (itemView as ViewGroup).getChildAt(0) as ImageView
    val title = (itemView as ViewGroup).getChildAt(1) as TextView

    fun bind(text: String?, imageUrl: String?, onClick: (() -> Unit)?) {
        title.text = text
        // Without a URL the image is cleared, so a recycled tile doesn't keep the previous tile's
        // picture.
        if (imageUrl != null) ImageLoader.with(itemView.context).load(imageUrl).into(image) else image.setImageDrawable(null)
        itemView.setOnClickListener(onClick?.let { { _: android.view.View -> it() } })
        // A null onClick removes the listener and makes the tile non-clickable, as with
        // placeholders.
        itemView.isClickable = onClick != null
    }
}
