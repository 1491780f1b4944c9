/*
 * Builds a card for one feed item. The constructor nests a padded vertical LinearLayout holding
 * the image, title, excerpt and publisher views, and installs the tap handler once. onBind creates
 * no views: it loads the image, hiding the view when there is none, and sets the three texts
 * through ViewUtils.setTextOrHide.
 */
package flipboard.gui.section.item

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import flipboard.gui.FLMediaView
import flipboard.gui.section.ItemOpener
import flipboard.model.toValidItem
import flipboard.util.ImageLoader
import app.misc.ActivityUtils
import util.ViewUtils

/** An article (post) on a section page: image, title, excerpt and publisher; a tap opens it. */
class PostItemView(context: Context) : FeedItemView(context) {
    private val imageView = FLMediaView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleView = TextView(context).apply { textSize = 20f }
    private val excerptView = TextView(context)
    private val publisherView = TextView(context).apply { textSize = 12f }

    init {
        // pad is 16 dp in whole pixels. At density 2.0, pad is 32, all four sides get 32 px, and
        // the image is pad * 10 = 320 px tall.
        val pad = (16 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(imageView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pad * 10))
            listOf(titleView, excerptView, publisherView).forEach { addView(it) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { view ->
            val section = section ?: return@setOnClickListener
            feedItem.toValidItem()?.let { ItemOpener.openItem(it, section, 0, ActivityUtils.findActivity(view), false, view, "section_item") }
        }
    }

    override fun onBind() {
        val image = feedItem.availableImage
        imageView.visibility = if (image == null) GONE else VISIBLE
        if (image != null) ImageLoader.with(context).load(image).into(imageView)
        ViewUtils.setTextOrHide(titleView, feedItem.strippedTitle)
        ViewUtils.setTextOrHide(excerptView, feedItem.text ?: feedItem.description)
        ViewUtils.setTextOrHide(publisherView, feedItem.publisherName())
    }
}
