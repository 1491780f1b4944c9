/*
 * Builds analytics events and keeps them in memory. create makes an event for an action and a
 * category, set chains values into its ordered data map, and submit marks it submitted, appends it
 * to the shared sent list under a lock and writes a debug log line. The sent list lives on the
 * companion, so events from every caller share it. The same object is stored, so a set call made
 * after submit still changes the event already in the list.
 */
package flipboard.toolbox.usage

import android.util.Log

/** One analytics event: an action in a category with its data; [submit] hands it to the usage sink. */
class UsageEvent private constructor(val action: EventAction, val category: EventCategory) {
    /**
     * Keys are the enum names in insertion order, so toString lists them in the order they were
     * set; setting a key twice keeps its first position and takes the later value.
     */
    val data = linkedMapOf<String, Any?>()
    var submitted = false
        private set

    fun set(key: CommonEventData, value: Any?): UsageEvent {
        data[key.name] = value
        return this
    }

    /** Sends the event; [now] sends it at once rather than with the next batch (the sink keeps both the same way). */
    fun submit(now: Boolean = false) {
        submitted = true
        // The lock is the list object itself, so a reader that wants a consistent view of sent
        // must hold the same lock.
        synchronized(sent) { sent.add(this) }
        Log.d("usage", toString() + if (now) " (now)" else "")
    }

    override fun toString() = "$category/$action $data"

    enum class EventAction { enter, exit, tap_action, tap_followers, tap_adds, tap_likes, toggle_on, toggle_off, open_helpshift_chat, comment, create, viewed, tap_magazines, tap_storyboards }

    enum class EventCategory { general, firstlaunch, profile, user_comm, item, board, section }

    enum class CommonEventData { type, method, nav_from, url, target_id, success, partner_id, item_type, section_id, refer_url, time_spent, tap_count, item_id }

    enum class EventDataType {
        category_selector, connect, ngl_opt_in_settings, pin_widget_to_home, clear_view_history, clear_view_history_confirmed,
        tooltip, create_account, add_to_home
    }

    enum class MethodEventData { unknown, anonymous_user, existing_user, new_user, overflow_menu, cover, home_carousel }

    enum class ItemType { history_tooltip, history_profile_tab_tooltip }

    enum class PlaybackStartMethodData { auto_next_manual, auto_next_countdown, manual_previous, manual_next }

    companion object {
        /** The usage sink: every submitted event, oldest first (the analytics server can't be had). */
        @JvmField val sent = mutableListOf<UsageEvent>()

        @JvmStatic
        fun create(action: EventAction, category: EventCategory) = UsageEvent(action, category)
    }
}
