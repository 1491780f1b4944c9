/*
 * Builds a bottom-sheet menu from rows appended to one container inside an inflated layout, and
 * shows that layout in a BottomSheetDialog. Callers chain the add methods, which append views in
 * call order, and then call show(), which is the point where the dialog gets its content. A
 * running count of actionable rows (actions, custom views and the loading row) gates show().
 * Headers and dividers are added without being counted. Cancel, dismiss and confirm listeners are
 * forwarded to the dialog or to the confirm button.
 */
package app.misc

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import cl.getColor
import cl.resolveColor
import cl.setDrawableOrHide
import cl.setTextOrHide
import flipboard.gui.bindDimenPixelSize
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.LayoutRes
import app.resources.ResourceIds

class ActionSheet(private val context: Context) {
    private val dialog: BottomSheetDialog
    private val contentView: ViewGroup
    private val actionContainer: ViewGroup
    private val confirmButton: View

    private val defaultDividerColor: Int
    private val defaultTextColor: Int
    private val defaultIconColor: Int
    /**
     * Divider thickness and inset are resolved on first use, so a sheet that never calls
     * addDivider never reads these dimensions.
     */
    private val dividerHeightLazy: Lazy<Int>
    private val dividerMarginLazy: Lazy<Int>

    private var loadingView: LoadingView? = null
    /**
     * Counts actions, custom views and the loading row only. Headers and dividers leave it
     * unchanged, so show() refuses a sheet built only from them.
     */
    private var itemCount: Int = 0

    private val dividerHeight: Int
        get() = dividerHeightLazy.value

    private val dividerMargin: Int
        get() = dividerMarginLazy.value

    init {
        dividerHeightLazy = context.bindDimenPixelSize(Dimens.DIVIDER)
        dividerMarginLazy = context.bindDimenPixelSize(Dimens.MENU_ITEM_HORIZONTAL_INSET)
        defaultDividerColor = resolveColor(context, ColorRes.divider)
        defaultTextColor = resolveColor(context, ColorRes.text_dark)
        defaultIconColor = resolveColor(context, ColorRes.text_dark)

        dialog = BottomSheetDialog(context)
        // Inflated without a parent and handed to the dialog only in show(), so rows can be added
        // in any order before that call.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.sheet_action, null) as ViewGroup
        actionContainer = contentView.findViewById(ResourceIds.sheetActionContainer)
        confirmButton = contentView.findViewById(ResourceIds.sheetActionConfirm)
    }

    /**
     * Resolves resource ids into strings, colors and drawables, then delegates to addAction. An id
     * of 0 means unset and falls back to the default colors or to no subtitle or icon. A title id
     * of 0 adds nothing and returns the sheet unchanged.
     */
    fun addActionFromResources(
            @StringRes titleStringRes: Int,
            @StringRes subtitleStringRes: Int = 0,
            @androidx.annotation.ColorRes titleTextColorRes: Int = 0,
            @androidx.annotation.ColorRes subtitleTextColorRes: Int = 0,
            @DrawableRes iconRes: Int = 0,
            @androidx.annotation.ColorRes iconTintRes: Int = 0,
            badgeUrl: String? = null,
            showEndIcon: Boolean = false,
            endIcon: Drawable? = null,
            dismissOnItemClick: Boolean = true,
            onActionClickListener: (ActionItemViewHolder) -> Unit): ActionSheet {
        return if (titleStringRes != 0) {
            addAction(
                    title = context.resources.getString(titleStringRes),
                    subtitle = if (subtitleStringRes != 0) context.resources.getString(subtitleStringRes) else null,
                    titleTextColor = if (titleTextColorRes != 0) getColor(context, titleTextColorRes) else defaultTextColor,
                    subtitleTextColor = if (subtitleTextColorRes != 0) getColor(context, subtitleTextColorRes) else defaultTextColor,
                    icon = if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null,
                    iconTint = if (iconTintRes != 0) getColor(context, iconTintRes) else defaultIconColor,
                    badgeUrl = badgeUrl,
                    showArrow = showEndIcon,
                    endIconDrawable = endIcon,
                    onActionClickListener = onActionClickListener,
                    dismissOnItemClick = dismissOnItemClick)
        } else this
    }

    fun addAction(
            title: CharSequence,
            subtitle: CharSequence? = null,
            titleTextColor: Int = defaultTextColor,
            subtitleTextColor: Int = defaultTextColor,
            icon: Drawable? = null,
            iconTint: Int = defaultIconColor,
            badgeUrl: String? = null,
            showArrow: Boolean = false,
            endIconDrawable: Drawable? = null,
            dismissOnItemClick: Boolean = true,
            onActionClickListener: (ActionItemViewHolder) -> Unit): ActionSheet {
        // A null or blank title adds no row, wires no listener and leaves itemCount unchanged, but
        // the sheet is still returned for chaining.
        if (!title.isNullOrBlank()) {
            val viewHolder = ActionItemViewHolder(actionContainer)
            // The caller's listener runs before the dialog is dismissed, so it can still read the
            // row's views. With dismissOnItemClick false, the sheet stays open after the click.
            viewHolder.itemView.setOnClickListener {
                onActionClickListener(viewHolder)
                if (dismissOnItemClick) {
                    dialog.dismiss()
                }
            }

            viewHolder.titleView.text = title
            viewHolder.titleView.setTextColor(titleTextColor)

            viewHolder.subtitleView.setTextOrHide(subtitle)
            viewHolder.subtitleView.setTextColor(subtitleTextColor)

            // The end icon becomes the title's trailing compound drawable, padded by the menu-item
            // spacing. A null drawable leaves the title's compound drawables untouched.
            if (endIconDrawable != null) {
                viewHolder.titleView.setCompoundDrawables(null, null, endIconDrawable, null)
                viewHolder.titleView.setCompoundDrawablePadding(context.resources.getDimensionPixelSize(Dimens.MENU_ITEM_COMPOUND_DRAWABLE_PADDING))
            }

            viewHolder.iconView.setDrawableOrHide(icon)
            // The tint is applied even when there is no icon and the view is hidden.
            viewHolder.iconView.setColorFilter(iconTint)

            if (badgeUrl != null) {
                viewHolder.badgeView.setBadgeUrl(badgeUrl)
                viewHolder.badgeView.visibility = View.VISIBLE
            } else {
                viewHolder.badgeView.visibility = View.GONE
            }

            viewHolder.arrowView.visibility = if (showArrow) View.VISIBLE else View.GONE

            actionContainer.addView(viewHolder.itemView)
            ++itemCount
        }

        return this
    }

    /**
     * Counted like an action, so a sheet holding only custom views can still be shown. Pair it
     * with inflateLayout to get container-sized layout params.
     */
    fun addCustomView(view: View): ActionSheet {
        actionContainer.addView(view)
        ++itemCount
        return this
    }

    /**
     * Adds a full-width line of divider thickness, inset by the menu-item margin on both sides. A
     * color id of 0 uses the resolved theme divider color. The divider is not counted in
     * itemCount.
     */
    fun addDivider(@androidx.annotation.ColorRes dividerColorResId: Int = 0): ActionSheet {
        val divider = View(context)
        val color = if (dividerColorResId != 0) getColor(context, dividerColorResId) else defaultDividerColor
        divider.setBackgroundColor(color)

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        params.leftMargin = dividerMargin
        params.rightMargin = dividerMargin
        actionContainer.addView(divider, params)
        return this
    }

    /**
     * Inflated against the container so it gets the container's layout params, then attached.
     * Small headers are not counted.
     */
    fun addSmallHeader(headerText: CharSequence): ActionSheet {
        val header = LayoutInflater.from(context).inflate(LayoutRes.sheet_small_header, actionContainer, false) as TextView
        header.text = headerText
        actionContainer.addView(header)
        return this
    }

    fun addHeaderResource(@StringRes stringResId: Int): ActionSheet {
        val headerText = actionContainer.context.resources.getString(stringResId)
        return addHeader(headerText)
    }

    /**
     * Same as addSmallHeader but with the menu header layout, and likewise not counted.
     */
    fun addHeader(headerText: CharSequence): ActionSheet {
        val header = LayoutInflater.from(context).inflate(LayoutRes.menu_header, actionContainer, false) as TextView
        header.text = headerText
        actionContainer.addView(header)
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Inflates with the container as parent for layout params but does not attach the view. The
     * caller adds it, for example through addCustomView.
     */
    fun inflateLayout(@androidx.annotation.LayoutRes layoutResId: Int): View {
        return LayoutInflater.from(context).inflate(layoutResId, actionContainer, false)
    }

    /**
     * Keeps at most one loading row. Showing twice adds nothing new, and hiding when no row is
     * present does nothing, so itemCount stays in step with the rows actually present.
     */
    fun setLoading(showLoading: Boolean): ActionSheet {
        if (showLoading && loadingView == null) {
            val loadingView = LoadingView(context)
            actionContainer.addView(loadingView)
            ++itemCount
            this.loadingView = loadingView
        } else if (!showLoading) {
            val loadingView = loadingView
            if (loadingView != null) {
                actionContainer.removeView(loadingView)
                --itemCount
                this.loadingView = null
            }
        }
        return this
    }

    fun setCancelListener(onCancelListener: DialogInterface.OnCancelListener) {
        dialog.setOnCancelListener(onCancelListener)
    }

    fun setDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        dialog.setOnDismissListener(onDismissListener)
    }

    /**
     * With no counted rows, the problem is reported and the method returns without showing.
     * Otherwise the content view is set on the dialog here, so all rows should be added before
     * this call.
     */
    fun show() {
        if (itemCount < 1) {
            CrashLogger.report(IllegalStateException("Must add at least one action."), "Displaying action sheet with zero actions")
            return
        }
        dialog.setContentView(contentView)
        dialog.show()
    }

    /**
     * Reveals the confirm button and installs an on-show listener that fully expands the sheet.
     * This replaces any show listener already set on the dialog and only takes effect on a later
     * show().
     */
    fun setConfirmListener(onConfirmClickListener: View.OnClickListener) {
        confirmButton.visibility = View.VISIBLE
        confirmButton.setOnClickListener(onConfirmClickListener)
        // Expand the sheet fully once it is shown
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    companion object {

        /**
         * Equivalent to calling the constructor directly.
         */
        fun create(context: Context): ActionSheet {
            return ActionSheet(context)
        }
    }
}
