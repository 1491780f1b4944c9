/*
 * More resource id groups, all const and so inlined at compile time. Several constants share the
 * one- or two-letter names of the R entries they point at, and some camelCase constants map to
 * snake_case R names, such as moreToggleCollapsedIcon.
 */
package resources

// Resource ids the code reads by name, each pointing at the app's R entry.
object AttrIds {
    /**
     * Attribute ids here and in ThemeAttributes are resolved through the current theme.
     */
    const val p = R.attr.p
}

object ColorIds {
    const val d = R.color.d
    const val iconTint = R.color.iconTint
    const val mediaPlaceholder = R.color.mediaPlaceholder
}

object DimenIds {
    const val O0 = R.dimen.O0
    const val q0 = R.dimen.q0
    const val headerPaddingTop = R.dimen.headerPaddingTop
    const val headerPaddingTopFirst = R.dimen.headerPaddingTopFirst
    const val headerPaddingTopTile = R.dimen.headerPaddingTopTile
    const val headerPaddingTopTileFirst = R.dimen.headerPaddingTopTileFirst
    const val itemSpace = R.dimen.itemSpace
    /**
     * Pixel values come from getDimensionPixelSize or getDimensionPixelOffset on Resources.
     */
    const val topicTileMinWidth = R.dimen.topicTileMinWidth
}

object DrawableIds {
    const val moreToggleCollapsedIcon = R.drawable.more_toggle_collapsed_icon
    const val moreToggleExpandedIcon = R.drawable.more_toggle_expanded_icon
}

object LayoutIds {
    /**
     * Inflated with LayoutInflater; the constant names do not always match the layout file names.
     */
    const val carouselModule = R.layout.carousel_module
    const val carouselModuleDefault = R.layout.carousel_module_default
    const val gridModule = R.layout.grid_module
    const val h3 = R.layout.h3
    const val i3 = R.layout.i3
    const val j3 = R.layout.j3
    const val k3 = R.layout.k3
    const val l3 = R.layout.l3
    const val m3 = R.layout.m3
    const val n3 = R.layout.n3
    const val o3 = R.layout.o3
    const val q3 = R.layout.q3
    const val icon_button = R.layout.icon_button
    const val topicPickerHeaderRow = R.layout.topic_picker_header_row
    const val topicPickerMagazineTile = R.layout.topic_picker_magazine_tile
    const val topicPickerMoreToggleRow = R.layout.topic_picker_more_toggle_row
    const val videoItem = R.layout.video_item
}

/**
 * Despite the group name, both entries are string ids.
 */
object ResourceIds {
    const val error_cannot_share = R.string.error_cannot_share
    const val share_success_format = R.string.share_success_format
}

object StringIds {
    const val actionLabel = R.string.actionLabel
    const val nc = R.string.nc
    const val pa = R.string.pa
}

object ThemeAttributes {
    /**
     * Theme attributes, so their values change with the theme applied to the context.
     */
    const val buttonTintColor = R.attr.buttonTintColor
    const val loadingIndicatorColor = R.attr.loadingIndicatorColor
}
