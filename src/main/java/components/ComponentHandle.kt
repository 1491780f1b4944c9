/*
 * Keeps the subscribed magazine section ids in a StateFlow mirrored to a string-set preference.
 * load must run first, because setSubscribed computes from the flow's current value; before that,
 * the first write would replace the stored set.
 */
package components

import flipboard.service.PreferencesProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The magazines whose new posts the user asked to be notified of (kept in the app's settings). */
class ComponentHandle {
    private val subscribed = MutableStateFlow<List<String>>(emptyList())

    suspend fun load() {
        subscribed.value = PreferencesProvider.getPreferences().getStringSet(KEY, emptySet())!!.toList()
    }

    fun subscribedSectionIds(): StateFlow<List<String>> = subscribed

    /** Subscribes to (or unsubscribes from) [sectionIds]; true when that failed. */
    suspend fun setSubscribed(subscribe: Boolean, sectionIds: List<String>): Boolean {
        val ids = if (subscribe) (subscribed.value + sectionIds).distinct() else subscribed.value - sectionIds.toSet()
        val saved = PreferencesProvider.getPreferences().edit().putStringSet(KEY, ids.toSet()).commit()
        // commit() is synchronous, and the flow changes only once the write succeeded; for example
        // [a, b] subscribing [b, c] gives [a, b, c].
        if (saved) subscribed.value = ids
        return !saved
    }

    private companion object {
        const val KEY = "magazine_bell_subscriptions"
    }
}
