/*
 * Renders one section in the home carousel, with a pin badge and an action icon that is either a
 * lock or an overflow button. bind must run before the view is used, because it sets the click
 * target and the hasOverflow and isLocked flags. onActiveChanged then reads isLocked to decide
 * whether to show a tooltip. A click on the icon opens options chosen by section kind.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.misc.ActivityUtils
import app.misc.Tooltips
import app.resources.ResourceDrawables
import app.resources.ResourceIds
import app.resources.ResourceLayouts
import app.resources.ResourceStrings
import reactive.ObserverAdapter
import app.ui.ActiveStateListener
import flipboard.gui.FLChameleonImageView
import flipboard.gui.FLPopupMenu
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.board.BoardActions
import flipboard.gui.board.CoverDialogs
import flipboard.io.SectionsManager
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

class SectionCarouselItemView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ActiveStateListener {

    private val pinIcon: ImageView
    private val chameleonIcon: FLChameleonImageView

    private var hasOverflow: Boolean = false
    private var isLocked: Boolean = false

    /**
     * Both icons start hidden until bind decides their visibility.
     */
    init {
        inflate(context, ResourceLayouts.sectionCarouselItem, this)
        pinIcon = findViewById<ImageView>(ResourceIds.sectionCarouselPinIcon).apply {
            visibility = View.GONE
        }
        chameleonIcon = findViewById<FLChameleonImageView>(ResourceIds.sectionCarouselActionIcon).apply {
            visibility = View.GONE
        }
    }

    fun bind(section: Section, isPinned: Boolean) {
        with(chameleonIcon) {
            // The listener is replaced on every bind, so a recycled view acts on its latest
            // section.
            setOnClickListener { onCarouselClick(section, this@SectionCarouselItemView, it) }
        }

        hasOverflow = section.canEdit()
                || section.meta.dynamicFeed
                || FlipboardManager.instance.user.isFollowing(section)
        // && binds tighter than ||, so a customizable section counts as locked only when it is not
        // a board. A section is always locked if it is a profile or topic.
        isLocked = section.isProfile
                || section.isTopic
                || section.isCustomizable() && !section.isBoard

        if (isLocked) {
            chameleonIcon.setImageResource(ResourceDrawables.lockedIcon)
            chameleonIcon.setBackgroundResource(ResourceDrawables.lockedIconBackground)
        } else {
            chameleonIcon.setImageResource(ResourceDrawables.overflowIcon)
            chameleonIcon.background = null
        }

        // The pin badge shows only for profile sections, whatever isPinned says.
        val pin = isPinned && section.isProfile
        pinIcon.visibility = if (pin) View.VISIBLE else View.GONE
        // The lock or overflow image is set even when the icon stays hidden.
        chameleonIcon.visibility = if (hasOverflow) View.VISIBLE else View.GONE
    }

    /**
     * The tooltip appears only when the view becomes active while locked; the result just echoes
     * isActive.
     */
    override fun onActiveChanged(isActive: Boolean): Boolean {
        if (isActive && isLocked) {
            Tooltips.showPersonalizeForYou(ActivityUtils.findActivity(this), chameleonIcon)
        }
        return isActive
    }

    /**
     * The branches are checked in order, so a board that is also customizable opens board options.
     * A magazine absent from the user's magazines does nothing.
     */
    private fun onCarouselClick(section: Section, itemView: SectionCarouselItemView, anchor: View) {
        if (section.isMagazine) {
            val magazine = FlipboardManager.instance.user.findMagazine(section.meta.magazineTarget)
            if (magazine != null)
                ActivityLauncher.showMagazineOptions(
                    ActivityUtils.findActivity(itemView),
                    section,
                    magazine,
                    UsageEvent.MethodEventData.overflow_menu,
                    "home_carousel"
                )
        } else if (section.isBoard) {
            BoardActions.showBoardOptions(
                ActivityUtils.findActivity(itemView),
                section,
                UsageEvent.MethodEventData.cover,
                "home_carousel"
            )
        } else if (section.isProfile || section.isTopic || section.isCustomizable()) {
            CoverDialogs.showMessage(
                ActivityUtils.findActivity(itemView),
                section,
                UsageEvent.MethodEventData.cover,
                "home_carousel"
            )
        } else if (section.meta.dynamicFeed) {
            // Dynamic feeds offer a single "remove section" entry, whose removal runs when
            // subscribed.
            FLPopupMenu(itemView.context, anchor).apply {
                addItem(ResourceStrings.removeSection) {
                    SectionsManager.removeSection(section).subscribe(ObserverAdapter())
                }
            }.show()
        }
    }
}
