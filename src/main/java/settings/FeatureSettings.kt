package settings

import com.flipboard.bagboard.BagboardFlow
import flipboard.service.PreferencesProvider

/** Feature choices kept in the app's preferences. */
object FeatureSettings {
    /** The board editor flow stored under "pref_key_bagboard_flow" (the sources shopping cart unless set). */
    fun bagboardFlow(): BagboardFlow =
        BagboardFlow.from(PreferencesProvider.getPreferences().getString("pref_key_bagboard_flow", null) ?: BagboardFlow.SOURCES_SHOPPING_CART.name)
}
