package app.misc

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import flipboard.app.R
import flipboard.util.ImageLoader

/** One row of an ActionSheet: icon, title and subtitle, an optional badge and an end arrow. */
class ActionItemViewHolder(parent: ViewGroup) {
    private val context = parent.context
    private val pad = (context.resources.displayMetrics.density * 16).toInt()
    val iconView = ImageView(context)
    val titleView = TextView(context).apply { textSize = 16f }
    val subtitleView = TextView(context)
    val badgeView = BadgeView(context)
    val arrowView = ImageView(context).apply { setImageResource(R.drawable.expand) }
    val itemView = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(pad, pad / 2, pad, pad / 2)
        isClickable = true
        addView(iconView, LinearLayout.LayoutParams(pad * 3 / 2, pad * 3 / 2).apply { marginEnd = pad })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(subtitleView)
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(badgeView, LinearLayout.LayoutParams(pad, pad))
        addView(arrowView)
    }

    /** A small image from a URL, such as a service's logo. */
    class BadgeView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
        fun setBadgeUrl(url: String) = ImageLoader.with(context).load(url).into(this)
    }
}
