package flipboard.history

import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.feed.item.AuthoredItem
import app.feed.item.ValidItem
import app.feed.item.ImageItem
import app.feed.item.MediaItem
import app.feed.item.ShareItem
import app.misc.ActivityUtils
import app.misc.UserCommsManager
import app.resources.ResourceStrings
import util.colorFromResource as getColorCompat
import flipboard.gui.MagazineVisibility
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedItem
import flipboard.service.ConfigProvider
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

/**
 * This class is used to call the required APIs to perform most of the common operations in the View History module
 */
object ViewHistoryHelper {
    /**
     * Inserts a view history item into the database.
     **/
    @JvmStatic
    fun createAndInsertViewHistoryItem(item: FeedItem) {
        // Runs in GlobalScope, so the insert is not tied to any screen's lifecycle and keeps going
        // after the caller is gone. The has-items flag is set only after an item was actually
        // built and inserted; it is skipped when fromFeedItem returns null.
        GlobalScope.launch {
            ViewHistoryItem.fromFeedItem(item)?.let {
                ViewHistoryDatabase.getInstance().dao().insert(it)
                PreferencesProvider.getPreferences().edit().putBoolean("view_history_has_items", true).apply()
            }
        }
    }

    fun getViewHistorySection(context: Context): Section {
        val sectionTitle = context.getString(ResourceStrings.title_section_view_history)
        // Registers the synthetic section under the same id that is looked up below. If the store
        // has no section for that id, the !! throws a NullPointerException.
        MagazineSectionLinks.SectionLauncherCompanion.addSyntheticSection("flipboard/synthetic/view_history", null, sectionTitle, null)
        return FlipboardManager.instance.user.getSectionById("flipboard/synthetic/view_history")!!
    }

    /**
     * Gives the item Id for [ImageItem], [ShareItem] and [MediaItem]
     */
    fun getItemId(validItem: ValidItem<FeedItem>): String? {
        // Only these three types have an id. MediaItem is keyed by its title, and every other
        // ValidItem gives null.
        return when (validItem) {
            is ImageItem -> validItem.imageId
            is ShareItem -> validItem.shareId
            is MediaItem -> validItem.title
            else -> null
        }
    }

    /**
     * Gives the item link for a [ValidItem].
     * If the item is an [AuthoredItem] with a section link it gives the link's remote id,
     * otherwise returns the [ValidItem.getItemUrl]
     */
    fun getItemLink(validItem: ValidItem<FeedItem>): String? {
        // Falls back to itemUrl both when there is no section link and when the link's
        // remoteId is null.
        if (validItem is AuthoredItem)
            return validItem.sectionLink?.remoteId ?: validItem.getItemUrl()
        return validItem.getItemUrl()
    }

    /**
     * Clears all the items in the database.
     * Established on Click Listener of the positive button in the Dialog Box
     */
    private fun onClearConfirmed(onClearCallback: () -> Unit, historyDatabase: ViewHistoryDatabase, di: DialogInterface, i: Int) {
        // The callback runs before the clear is enqueued, so the caller reacts before the database
        // is emptied. Clearing and resetting view_history_has_items happen later, inside
        // ClearHistoryAction.
        onClearCallback()
        FlipboardManager.instance.enqueue(ClearHistoryAction(historyDatabase))
        UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.general).apply {
            set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.clear_view_history_confirmed)
            set(UsageEvent.CommonEventData.nav_from, "layout_nav_bar")
            submit()
        }
    }

    /**
     * Shows a Dialog box confirming the users choice to clear the view history
     * [onClearCallback] is called when the user confirms
     */
    fun showClearHistoryDialog(
            context: Context,
            historyDatabase: ViewHistoryDatabase,
            onClearCallback: () -> Unit
    ) {
        // Logs the tap that opens the dialog, even if the user then cancels. The confirmation is
        // logged separately in onClearConfirmed.
        UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.general).apply {
            set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.clear_view_history)
            set(UsageEvent.CommonEventData.nav_from, "layout_nav_bar")
            submit()
        }
        // Builds the Dialog for Clear History
        MaterialAlertDialogBuilder(context)
                .setTitle(ResourceStrings.clear_history_title)
                .setMessage(ResourceStrings.clear_history_message)
                .setNegativeButton(ResourceStrings.cancel_button, null)
                .setPositiveButton(ResourceStrings.clear_button) { di, i -> onClearConfirmed(onClearCallback, historyDatabase, di, i) }
                .show()
    }

    /**
     * Shows the history tooltip if it should be shown
     */
    fun showHistoryTooltip(anchorView: View) {
        if (shouldShowEdu()) {
            if (ConfigProvider.getConfig().disableUserCommsApi) {
                showTooltip(anchorView, ResourceStrings.history_edu_description, UsageEvent.ItemType.history_tooltip)
                // On this path the edu is marked seen as soon as the tooltip is posted. On the
                // user comm path it is marked only on dismiss.
                setEduSeen()
            } else {
                UserCommsManager.showUserCommById(
                        ActivityUtils.findActivity(anchorView),
                        "history_tooltip",
                        anchorView,
                        errorHandler = TooltipErrorHandler,
                        onDismiss = TooltipDismissAction)
            }
        }
    }

    /**
     * Shows the profile tab tooltip if it should be shown and returns whether it was shown
     */
    fun showProfileTabTooltip(anchorView: View): Boolean {
        if (shouldShowHomeEdu()) {
            if (ConfigProvider.getConfig().disableUserCommsApi) {
                showTooltip(anchorView, ResourceStrings.history_home_edu_description, UsageEvent.ItemType.history_profile_tab_tooltip)
            } else {
                UserCommsManager.showUserCommById(
                        ActivityUtils.findActivity(anchorView),
                        "history_profile_tab_tooltip",
                        anchorView,
                        errorHandler = ProfileTabErrorHandler,
                        onDismiss = ProfileTabDismissAction)
            }
            // True means a tooltip was requested. The user comm can still fail, and then
            // ProfileTabErrorHandler runs.
            return true
        }
        return false
    }

    private fun shouldShowHomeEdu(): Boolean {
        // Also requires the history edu conditions. Once view_history_edu_seen is set, the profile
        // tab tooltip is never shown either.
        return shouldShowEdu() && !PreferencesProvider.getPreferences().getBoolean("view_history_home_edu_seen", false)
    }

    /**
     * True when the history edu has not been seen yet and there are history items
     */
    private fun shouldShowEdu(): Boolean {
        // view_history_has_items is set by createAndInsertViewHistoryItem and cleared by
        // ClearHistoryAction, so an emptied history suppresses the edu until the next insert.
        return !PreferencesProvider.getPreferences().getBoolean("view_history_edu_seen", false)
                && PreferencesProvider.getPreferences().getBoolean("view_history_has_items", false)
    }

    /**
     * Posts the tooltip to be shown on [view]
     */
    private fun showTooltip(view: View, stringRes: Int, type: UsageEvent.ItemType) {
        // Shared between showTooltipNow and TooltipExitAction. It stays null until the tooltip has
        // been shown.
        val shownAt = Ref.ObjectRef<Long>()
        val context = view.context
        view.post { showTooltipNow(context, view, stringRes, shownAt, type) }
    }

    /**
     * Shows the tooltip and logs that it was displayed
     */
    private fun showTooltipNow(context: Context, anchorView: View, stringRes: Int, shownAt: Ref.ObjectRef<Long>, itemType: UsageEvent.ItemType) {

        val exitAction = TooltipExitAction(itemType, shownAt)
        MagazineVisibility(
                context,
                anchorView,
                MagazineVisibility.Orientation.VERTICAL,
                true,
                context.getColorCompat(android.R.color.transparent),
                stringRes,
                dismissOnTouch = true,
                onDismiss = exitAction,
        ).apply {
            isOutsideTouchable = true
            showArrow = true
            show()
        }

        // Read by TooltipExitAction to compute time_spent. That field is omitted while this is
        // still null.
        shownAt.element = System.currentTimeMillis()
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.user_comm).apply {
            set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.tooltip)
            set(UsageEvent.CommonEventData.item_type, itemType)
            submit(false)
        }
    }

    /**
     * Marks the ProfileTab Edu as dismissed in [SharedPreferences]
     */
    private fun setHomeEduSeen() {
        PreferencesProvider.getPreferences().edit().putBoolean("view_history_home_edu_seen", true).apply()
    }

    /**
     * Marks the History Edu as dismissed in [SharedPreferences]
     */
    private fun setEduSeen() {
        PreferencesProvider.getPreferences().edit().putBoolean("view_history_edu_seen", true).apply()
    }

    /**
     * Clears the edu flags when the user comm cannot be shown
     */
    private object TooltipErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // Removing both keys makes them read back as false, so both tooltips can be offered
            // again.
            PreferencesProvider.getPreferences().edit().apply {
                remove("view_history_edu_seen")
                remove("view_history_home_edu_seen")
                apply()
            }
        }
    }

    private object TooltipDismissAction : () -> Unit {
        override fun invoke() {
            setEduSeen()
        }
    }

    /**
     * Clears the edu flags when the user comm cannot be shown
     */
    private object ProfileTabErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            PreferencesProvider.getPreferences().edit().apply {
                remove("view_history_edu_seen")
                remove("view_history_home_edu_seen")
                apply()
            }
        }
    }

    private object ProfileTabDismissAction : () -> Unit {
        override fun invoke() {
            setHomeEduSeen()
        }
    }

    private class ClearHistoryAction(val database: ViewHistoryDatabase) : () -> Unit {
        override fun invoke() {
            database.clearItems()
            PreferencesProvider.getPreferences().edit().putBoolean("view_history_has_items", false).apply()
        }
    }

    private class TooltipExitAction(val itemType: UsageEvent.ItemType, val shownAt: Ref.ObjectRef<Long>) : () -> Unit {
        override fun invoke() {
            // Marks the home edu seen on exit for every itemType passed in.
            setHomeEduSeen()
            UsageEvent.create(UsageEvent.EventAction.exit, UsageEvent.EventCategory.user_comm).apply {
                set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.tooltip)
                set(UsageEvent.CommonEventData.item_type, itemType)
                // For example, shown at 1000 ms and exited at 4500 ms gives a time_spent of 3500.
                shownAt.element?.let { set(UsageEvent.CommonEventData.time_spent, System.currentTimeMillis() - it) }
                submit(false)
            }
        }
    }
}
