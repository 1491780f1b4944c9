/*
 * Builds the action row entirely in code, without a layout file. Its views are public so an
 * adapter can fill them, and LoadingView is the matching spinner row.
 */
package app.misc

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import flipboard.util.ImageLoader

/** One row of an action sheet: icon, title over subtitle, an optional badge image and an arrow. */
class ActionItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context)) {
    private val context = parent.context
    /**
     * Dp sizes below are multiplied by density: 16 dp at a density of 2.0 is 32 px.
     */
    private val dp = context.resources.displayMetrics.density
    val iconView = ImageView(context)
    val titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    val subtitleView = TextView(context)
    val badgeView = BadgeView(context)
    val arrowView = TextView(context).apply { text = "›" }

    init {
        (itemView as LinearLayout).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            val padding = (16 * dp).toInt()
            // The sides get 16 dp, and the top and bottom get half of that, 8 dp.
            setPadding(padding, padding / 2, padding, padding / 2)
            // Makes the row take touches as a clickable view.
            isClickable = true
            addView(iconView, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()).apply { marginEnd = padding })
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(titleView)
                addView(subtitleView)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(badgeView, LinearLayout.LayoutParams((20 * dp).toInt(), (20 * dp).toInt()))
            addView(arrowView)
        }
    }

    class BadgeView(context: Context) : AppCompatImageView(context) {
        /**
         * The badge loads its image from a URL into itself with ImageLoader.
         */
        fun setBadgeUrl(url: String) = ImageLoader.with(context).load(url).into(this)
    }
}

/** A centred spinner, shown in a list while its content loads. */
class LoadingView(context: Context) : FrameLayout(context) {
    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // The spinner keeps its own size and sits in the centre of the padded frame.
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
