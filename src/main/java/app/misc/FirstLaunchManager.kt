/*
 * Runs first-launch tasks for an activity: launch dialogs, a rate-limited incompatible-device
 * warning, seeding of default sections, and first-launch usage events. showPendingDialogs shows at
 * most one queued dialog, either the invite dialog from an intent extra or the smartlink dialog
 * from a preference flag. When that dialog is dismissed, or when none is queued, it hands off to
 * scheduleInitialLaunch, which runs the compatibility check after a delay. The shared warningShown
 * flag stops that check from being scheduled twice unless the activity died first. The event
 * helpers use currentMethod to report login state, except while a connect flow is in progress.
 */
package app.misc

import android.text.format.DateUtils
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds2
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import dialogs.AlertDialogFragment
import dialogs.DialogCallback
import flipboard.activities.FlipboardActivity
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import launch.LaunchStore

object FirstLaunchManager {
    /**
     * Set when a launch check is scheduled. It is cleared only when the scheduled block finds the
     * activity no longer alive, which lets a later activity try again.
     */
    private var warningShown = false

    /**
     * Returns true, and records the time, when a warning of this kind may be shown: at most once a
     * week per kind and at most one warning of any kind per day. Example: a compat warning 3 days
     * ago blocks compat for 4 more days, and any warning 2 hours ago blocks every kind for 22 more
     * hours. A stored 0 means the kind was never warned.
     */
    private fun shouldWarnKind(kind: String): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val preferences = FlipboardManager.instance.preferences()
        val lastAnyWarnedMillis = preferences.getLong("warned_last", 0)
        val lastWarnedMillis = preferences.getLong("warned_$kind", 0)
        if (lastWarnedMillis > 0 && currentTimeMillis < lastWarnedMillis + DateUtils.WEEK_IN_MILLIS) {
            return false
        } else if (lastAnyWarnedMillis > 0 && currentTimeMillis < lastAnyWarnedMillis + DateUtils.DAY_IN_MILLIS) {
            return false
        }
        // Both timestamps are written only when the warning is allowed, so a refused call does not
        // extend either window.
        preferences.edit {
            putLong("warned_last", currentTimeMillis)
            putLong("warned_$kind", currentTimeMillis)
        }
        return true
    }

    private fun scheduleInitialLaunch(activity: FlipboardActivity, delayMs: Long) {
        if (warningShown) return
        warningShown = true
        // The block runs later, so the activity may already be gone by then. Resetting the flag
        // lets the next activity schedule the check again.
        FlipboardManager.instance.scheduleLaunch(delayMs) {
            if (!activity.isAlive()) {
                warningShown = false
                return@scheduleLaunch
            }
            // Because && short-circuits, shouldWarnKind runs only on unsupported devices.
            // Supported devices therefore never use up the daily warning slot.
            if (!FlipboardManager.instance.isSupported() && shouldWarnKind("compat")) {
                val dialog = AlertDialogFragment()
                dialog.setPositiveButton(ResourceIds2.ok)
                dialog.setMessage(ResourceIds2.incompatibleDeviceMessage)
                dialog.show(activity.supportFragmentManager, "incompatible")
            }
        }
    }

    /**
     * Show any alert dialogs that are supposed to be shown on launch.
     * @param activity The activity that shows the dialogs.
     */
    @JvmStatic
    fun showPendingDialogs(activity: FlipboardActivity) {
        val intent = activity.intent
        if (intent.getBooleanExtra("extra_show_invite_dialog", false)) {
            // Removing the extra stops later calls that see the same intent from showing this
            // dialog again.
            intent.removeExtra("extra_show_invite_dialog")
            val dialog = AlertDialogFragment()
            dialog.setTitle(ResourceIds2.accountRequiredTitle)
            dialog.setMessage(ResourceIds2.accountRequiredMessage)
            dialog.setPositiveButton(ResourceIds2.ok)
            // Back presses and outside touches do not close the dialog. The compatibility check
            // waits for onDismiss and then runs after 300 ms.
            dialog.setCancelable(false)
            dialog.setCallback(object : DialogCallback {
                override fun onDismiss(dialog: DialogFragment) {
                    scheduleInitialLaunch(activity, 300)
                }
            })
            dialog.show(activity.supportFragmentManager, "account_required")
        } else {
            val manager = FlipboardManager.instance
            val prefs = manager.preferences()
            if (prefs.getBoolean("show_firstlaunch_smartlink_message", false)) {
                // The flag is removed before the dialog shows, so the smartlink message appears
                // once even if the user never taps OK.
                prefs.edit {
                    remove("show_firstlaunch_smartlink_message")
                }

                val dialog = AlertDialogFragment()
                dialog.setTitle(ResourceIds2.smartlinkMessageTitle)
                dialog.setMessage(ResourceIds2.smartlinkMessage)
                dialog.setPositiveButton(ResourceIds2.ok)
                dialog.setCancelable(false)
                dialog.setCallback(object : DialogCallback {
                    override fun onDismiss(dialog: DialogFragment) {
                        scheduleInitialLaunch(activity, 300)
                    }
                })
                dialog.show(activity.supportFragmentManager, "smartlink_message")
            } else {
                // No dialog pending, go on with the delayed launch check
                scheduleInitialLaunch(activity, 1500)
            }
        }
    }

    /**
     * Adds each default section from the first-launch config, and does nothing when the config or
     * its section list is null. Only the last section passes oneshot true. Example: with 3
     * sections, indexes 0 and 1 pass false and index 2 passes true.
     */
    fun addTopicPickerSections() {
        val config = LaunchStore.firstLaunchConfig()
        val topicPickerSections = config?.TopicPickerDefaultSections ?: return
        val sectionService = FlipboardManager.instance.user
        val lastIndex = topicPickerSections.size - 1
        topicPickerSections.forEachIndexed { index, firstRunSection ->
            val section = Section(firstRunSection)
            sectionService.addSection(section, index = -2, genActivity = true, oneshot = index == lastIndex, usageCategory = "firstlaunch", usageData = null, usageType = null)
        }
    }

    /**
     * Returns true when there is no connection, after showing a no-network dialog. Otherwise it
     * returns false and shows nothing.
     */
    fun checkNetworkAvailable(activity: FlipboardActivity): Boolean {
        val hasError = if (FlipboardManager.instance.networkStatus().isConnected) {
            false
        } else {
            val dialog = AlertDialogFragment()
            dialog.setTitle(ResourceIds2.noNetworkTitle)
            dialog.setMessage(ResourceIds2.noNetworkMessage)
            dialog.setPositiveButton(ResourceIds2.ok)
            dialog.show(activity.supportFragmentManager, "no_network")
            true
        }
        return hasError
    }

    /**
     * Builds a firstlaunch category_selector event without submitting it. nav_from is
     * home_carousel while HomeCarouselState reports active, and firstlaunch otherwise.
     */
    fun createCategorySelectorEvent(action: UsageEvent.EventAction): UsageEvent {
        val event = UsageEvent.create(action, UsageEvent.EventCategory.firstlaunch)
        event.set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.category_selector)
        event.set(UsageEvent.CommonEventData.method, currentMethod())
        event.set(UsageEvent.CommonEventData.nav_from, if (!HomeCarouselState.isActive()) "firstlaunch" else "home_carousel")
        return event
    }

    /**
     * Login is checked first: a logged-out user gives unknown, an anonymous logged-in user gives
     * anonymous_user, and everyone else gives existing_user.
     */
    fun currentMethod(): UsageEvent.MethodEventData {
        return FlipboardManager.instance.user.let {
            if (!it.isLoggedIn) {
                UsageEvent.MethodEventData.unknown
            } else if (it.isAnonymousUser()) {
                UsageEvent.MethodEventData.anonymous_user
            } else {
                UsageEvent.MethodEventData.existing_user
            }
        }
    }

    /**
     * When connected is true, nav_from becomes continue and method becomes unknown, whatever
     * navFrom and the user's state are. This event is submitted with true, unlike the exit and tap
     * events.
     */
    fun submitEnterEvent(connected: Boolean, page: String, navFrom: String, category: UsageEvent.EventCategory) {
        UsageEvent.create(UsageEvent.EventAction.enter, category).apply {
            set(UsageEvent.CommonEventData.nav_from, if (connected) "continue" else navFrom)
            set(UsageEvent.CommonEventData.method, if (connected) UsageEvent.MethodEventData.unknown else currentMethod())
            set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.connect)
            set(UsageEvent.CommonEventData.url, page)
            submit(true)
        }
    }

    fun submitExitEvent(
        connected: Boolean,
        category: UsageEvent.EventCategory,
        page: String,
        navFrom: String,
        signInMethod: SignInHelper.SignInMethod?,
        existing: Boolean,
        signInHint: SignInHelper.CredentialHint?,
        success: Int
    ) {
        val event = UsageEvent.create(UsageEvent.EventAction.exit, category)
        event.set(UsageEvent.CommonEventData.nav_from, if (connected) "continue" else navFrom)
        // When success is 0, the connected-or-currentMethod rule applies. Any other value reports
        // existing_user or new_user from the existing flag. Example: success 1 with existing false
        // gives new_user.
        val method = if (success == 0) {
            if (connected) UsageEvent.MethodEventData.unknown else currentMethod()
        } else {
            if (existing) UsageEvent.MethodEventData.existing_user else UsageEvent.MethodEventData.new_user
        }
        event.set(UsageEvent.CommonEventData.method, method)
        event.set(UsageEvent.CommonEventData.target_id, signInMethod)
        event.set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.connect)
        event.set(UsageEvent.CommonEventData.success, success)

        // The smartlock partner and credential type are set only for success 1 with a valid hint.
        // A saved credential reports saved_credential, and any other hint reports sign_in_hint.
        if (success == 1) {
            if (signInHint != null && signInHint.isValid) {
                event.set(UsageEvent.CommonEventData.partner_id, "smartlock")
                event.set(UsageEvent.CommonEventData.item_type, if (signInHint.isSavedCredential) {
                    "saved_credential"
                } else {
                    "sign_in_hint"
                })
            }
        }
        // The page url is set here first so that a SmartLink url found below can replace it.
        event.set(UsageEvent.CommonEventData.url, page)
        if (success == 1) {
            if (existing) {
                // SmartLink values are read and cleared only for a successful existing-user
                // sign-in. For every other outcome they stay in LaunchStore.
                val store = LaunchStore

                // Add section_id with value set in SmartLink when available
                val sectionId = store.sectionId()
                if (sectionId != null) {
                    event.set(UsageEvent.CommonEventData.section_id, sectionId)
                }

                // Replace page url with value set in SmartLink when available
                val pageUrl = store.pageUrl()
                if (pageUrl != null) {
                    event.set(UsageEvent.CommonEventData.url, pageUrl)
                }

                // Add refer url with value set in SmartLink when available
                val referUrl = store.referUrl()
                if (referUrl != null) {
                    event.set(UsageEvent.CommonEventData.refer_url, referUrl)
                }

                // Clear SmartLink set values
                store.clearSectionId(null)
                store.clearPageUrl(null)
                store.clearReferUrl(null)
                store.clearSectionInfo(null)
            }
        }
        event.submit()

        //Adjust SDK registration event
        if (!existing && success == 1) {
            // Reached only for a successful sign-in by a new user.
            val adjustEvent = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
            Adjust.trackEvent(adjustEvent)
        }
    }

    /**
     * Uses the same nav_from and method rules as submitEnterEvent, adds the chosen sign-in method
     * as target_id, and calls submit with no argument.
     */
    fun submitTapEvent(connected: Boolean, category: UsageEvent.EventCategory, navFrom: String, signInMethod: SignInHelper.SignInMethod) {
        UsageEvent.create(UsageEvent.EventAction.tap_action, category).apply {
            set(UsageEvent.CommonEventData.nav_from, if (connected) "continue" else navFrom)
            set(UsageEvent.CommonEventData.method, if (connected) UsageEvent.MethodEventData.unknown else currentMethod())
            set(UsageEvent.CommonEventData.target_id, signInMethod)
            set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.connect)
            submit()
        }
    }
}
