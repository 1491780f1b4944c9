/*
 * Groups resource ids by kind into objects, so code names an id through its group, such as
 * ResourceDimens.coverAvatarSize; the const entries are inlined at compile time. Colors and
 * ResourceColors both hold color ids, and ResourceStrings and Strings both hold string ids.
 */
package res

// Resource ids the code reads by name, each pointing at the app's R entry.
object Colors {
    const val messageText = R.color.messageText
}

object Drawables {
    /**
     * Drawable ids, loaded with ContextCompat.getDrawable or set on an ImageView.
     */
    const val fullscreen_button_active = R.drawable.fullscreen_button_active
    const val fullscreen_button_inactive = R.drawable.fullscreen_button_inactive
    const val icon = R.drawable.icon
    const val play_button_default = R.drawable.play_button_default
    const val play_button_ended = R.drawable.play_button_ended
}

object ResourceAttrs {
    /**
     * An attribute id, so its value is resolved through the current theme rather than read
     * directly.
     */
    const val darkMode = R.attr.darkMode
}

object ResourceColors {
    /**
     * A color id; ContextCompat.getColor turns it into a color value for the context's theme.
     */
    const val metricUnselectedText = R.color.metricUnselectedText
}

object ResourceDimens {
    /**
     * Dimension ids give pixels for the current density through getDimensionPixelSize or
     * getDimension.
     */
    const val coverAvatarSize = R.dimen.coverAvatarSize
    const val coverHorizontalPadding = R.dimen.coverHorizontalPadding
    const val discovery_module_carousel_square_edge_offset = R.dimen.discovery_module_carousel_square_edge_offset
    const val discovery_module_carousel_tall_edge_offset = R.dimen.discovery_module_carousel_tall_edge_offset
    const val discovery_module_item_spacing = R.dimen.discovery_module_item_spacing
    const val status_bar_height = R.dimen.status_bar_height
}

object ResourceLayouts {
    /**
     * Layout ids, passed to LayoutInflater.inflate to build views.
     */
    const val discovery_module_carousel_square = R.layout.discovery_module_carousel_square
    const val discovery_module_carousel_tall = R.layout.discovery_module_carousel_tall
    const val discovery_module_grid = R.layout.discovery_module_grid
    const val sectionCover = R.layout.section_cover
    const val standard_square_tile_height_constrained = R.layout.standard_square_tile_height_constrained
    const val standard_square_tile_width_constrained = R.layout.standard_square_tile_width_constrained
    const val story_roundup_header = R.layout.story_roundup_header
    const val story_roundup_item = R.layout.story_roundup_item
}

object ResourceStrings {
    /**
     * Format string ids: getString with arguments fills in the placeholders.
     */
    const val author_attribution_format = R.string.author_attribution_format
    const val flipUnavailable = R.string.flipUnavailable
    const val notificationSettingsUpdated = R.string.notificationSettingsUpdated
    const val ok = R.string.ok
    const val subscribeFailed = R.string.subscribeFailed
    const val unsubscribeFailed = R.string.unsubscribeFailed
}

object ResourceStyleables {
    /**
     * An IntArray is not a compile-time constant, so JvmField is used instead of const, giving
     * Java a static field rather than a getter.
     */
    @JvmField val DiscoveryModuleView: IntArray = R.styleable.DiscoveryModuleView
    /**
     * Index into the DiscoveryModuleView array, for reading one value from the TypedArray that
     * obtainStyledAttributes returns.
     */
    const val DiscoveryModuleView_itemSpacing = R.styleable.DiscoveryModuleView_itemSpacing
    const val DiscoveryModuleView_tileType = R.styleable.DiscoveryModuleView_tileType
    @JvmField val StandardSquareTile: IntArray = R.styleable.StandardSquareTile
    /**
     * Same pattern: the index into the StandardSquareTile array.
     */
    const val StandardSquareTile_dimensionConstrained = R.styleable.StandardSquareTile_dimensionConstrained
}

object Strings {
    const val alternateLabel = R.string.alternateLabel
    const val centeredMessage = R.string.centeredMessage
    const val commonLabel = R.string.commonLabel
    const val extraLabel = R.string.extraLabel
    const val itemMessage = R.string.itemMessage
    const val pairedLabel = R.string.pairedLabel
    const val singleLabel = R.string.singleLabel
    const val tv_player_auto_next_countdown = R.string.tv_player_auto_next_countdown
    const val username_available = R.string.username_available
    const val username_checking = R.string.username_checking
    const val username_invalid_characters = R.string.username_invalid_characters
    const val username_is_current = R.string.username_is_current
    const val username_optional = R.string.username_optional
    const val username_required = R.string.username_required
    const val username_taken = R.string.username_taken
    const val username_too_long = R.string.username_too_long
    const val username_too_short = R.string.username_too_short
}
