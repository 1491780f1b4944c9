/*
 * Gathers resource ids into small objects grouped by kind, so other code can name an id through
 * the object instead of through R directly. Every entry is a compile-time constant copied from R.
 * The styleable arrays are the exception: they are IntArrays and so are exposed as JvmFields.
 * Several objects hold the same kind of id under different names; colours, for example, sit in
 * ColorRes, Colors, ResourceColors and ResourceColorValues. ColorRes also exists in app.style and
 * app.theme, so the import decides which object a reference resolves to.
 */
package app.resources

// Resource ids the code reads by name, each pointing at the app's R entry.
object AnimationResources {
    /**
     * These ids come from R.anim. Like every entry here, they are plain Int constants with no
     * resource-type annotation, so passing one where a string or layout id is expected compiles
     * and fails only at run time.
     */
    const val ENTER = R.anim.enter
    const val EXIT = R.anim.exit
    const val NONE = R.anim.none
}

/**
 * R.attr ids name theme attributes, not values, so the colour or drawable each one yields depends
 * on the theme it is resolved against.
 */
object AttrIds {
    const val hoverOverlayColor = R.attr.hoverOverlayColor
    const val tileBackground = R.attr.tileBackground
    const val typeIconTint = R.attr.typeIconTint
}

/**
 * These are colour resource ids; turning one into an ARGB value still needs a Context or Resources
 * lookup.
 */
object ColorRes {
    const val divider = R.color.divider
    const val text_dark = R.color.text_dark
}

/**
 * A single R.color id, kept apart from ColorRes although both hold the same kind of id.
 */
object Colors {
    const val refreshIndicator = R.color.refreshIndicator
}

/**
 * Dimension ids; the pixel size each one yields depends on the screen density when it is resolved.
 */
object Dimens {
    const val DIVIDER = R.dimen.divider
    const val MENU_ITEM_COMPOUND_DRAWABLE_PADDING = R.dimen.menu_item_compound_drawable_padding
    const val MENU_ITEM_HORIZONTAL_INSET = R.dimen.menu_item_horizontal_inset
}

/**
 * Mixes two kinds of id: the entries down to section_tile_badge are R.drawable ids for images, and
 * the rest are R.id ids that name views inside layouts.
 */
object IdRes {
    const val drawableHelpshiftPush = R.drawable.drawable_helpshift_push
    const val fediverseBanner = R.drawable.fediverse_banner
    const val help = R.drawable.help
    const val ic_type_private = R.drawable.ic_type_private
    const val ic_type_video = R.drawable.ic_type_video
    const val j1 = R.drawable.j1
    const val m1 = R.drawable.m1
    const val launchGroupMagazinesPage1Icon = R.drawable.launch_group_magazines_page1_icon
    const val launchGroupMagazinesPage2Icon = R.drawable.launch_group_magazines_page2_icon
    const val launchGroupMagazinesPage3Icon = R.drawable.launch_group_magazines_page3_icon
    const val mastodonIcon = R.drawable.mastodon_icon
    const val section_tile_badge = R.drawable.section_tile_badge
    /**
     * From here on the ids name views, so looking one up needs a view whose inflated layout
     * declares it.
     */
    const val play_button = R.id.play_button
    const val tv_player_auto_next_button = R.id.tv_player_auto_next_button
    const val tv_player_auto_next_cancel_button = R.id.tv_player_auto_next_cancel_button
    const val tv_player_auto_next_countdown = R.id.tv_player_auto_next_countdown
    const val tv_player_auto_next_duration = R.id.tv_player_auto_next_duration
    const val tv_player_auto_next_group = R.id.tv_player_auto_next_group
    const val tv_player_auto_next_image = R.id.tv_player_auto_next_image
    const val tv_player_auto_next_publisher = R.id.tv_player_auto_next_publisher
    const val tv_player_auto_next_title = R.id.tv_player_auto_next_title
    const val tv_player_fullscreen_button = R.id.tv_player_fullscreen_button
    const val tv_player_manual_next_group = R.id.tv_player_manual_next_group
    const val tv_player_next_button = R.id.tv_player_next_button
    const val tv_player_previous_button = R.id.tv_player_previous_button
}

/**
 * Layout ids for inflation; LayoutRes, Layouts and ResourceLayouts hold the same kind of id under
 * other names.
 */
object LayoutIds {
    const val customLocaleDialog = R.layout.custom_locale_dialog
    const val partialUnderlineFooter = R.layout.partial_underline_footer
    const val section_tile_view = R.layout.section_tile_view
}

object LayoutRes {
    const val menu_header = R.layout.menu_header
    const val sheet_action = R.layout.sheet_action
    const val sheet_small_header = R.layout.sheet_small_header
}

object Layouts {
    const val tvGroupHeader = R.layout.tv_group_header
    const val tvHome = R.layout.tv_home
}

/**
 * Holds a colour resource id, which still has to be resolved, not a colour value, in spite of the
 * object's name.
 */
object ResourceColorValues {
    const val defaultHeaderColor = R.color.defaultHeaderColor
}

/**
 * More R.color ids; like those in ColorRes, they must be resolved before they can be used as
 * colours.
 */
object ResourceColors {
    const val defaultHighlightColor = R.color.defaultHighlightColor
    const val headerColor = R.color.headerColor
    const val relatedHeaderColor = R.color.relatedHeaderColor
    const val relatedResultColor = R.color.relatedResultColor
}

object ResourceDimens {
    const val itemSpacing = R.dimen.itemSpacing
    const val marginBetweenGroups = R.dimen.marginBetweenGroups
    const val toolbarHeight = R.dimen.toolbarHeight
}

object ResourceDrawables {
    const val lockedIcon = R.drawable.locked_icon
    const val lockedIconBackground = R.drawable.locked_icon_background
    const val overflowIcon = R.drawable.overflow_icon
}

object ResourceLayouts {
    const val boardLayout = R.layout.board_layout
    const val headerLayout = R.layout.header_layout
    const val sectionCarouselItem = R.layout.section_carousel_item
    const val topicTagLayout = R.layout.topic_tag_layout
    const val view_history_item = R.layout.view_history_item
}

/**
 * String ids; the text behind each one is resolved against the current locale when it is read.
 */
object ResourceStrings {
    const val cancel_button = R.string.cancel_button
    const val clear_button = R.string.clear_button
    const val clear_history_message = R.string.clear_history_message
    const val clear_history_title = R.string.clear_history_title
    const val customBoardSubtitle = R.string.customBoardSubtitle
    const val followersFormat = R.string.followersFormat
    const val history_edu_description = R.string.history_edu_description
    const val history_home_edu_description = R.string.history_home_edu_description
    const val itemPinned = R.string.itemPinned
    const val itemUnpinned = R.string.itemUnpinned
    const val pinItemError = R.string.pinItemError
    const val removeSection = R.string.removeSection
    const val title_section_view_history = R.string.title_section_view_history
    const val withOneAndMoreFormat = R.string.withOneAndMoreFormat
    const val withTwoAndMoreFormat = R.string.withTwoAndMoreFormat
}

object StringIds {
    const val cancel = R.string.cancel
    const val ok = R.string.ok
    const val partialUnderlineFooterText = R.string.partialUnderlineFooterText
    const val section_tile_sign_in = R.string.section_tile_sign_in
}

/**
 * Each array lists the attribute ids of one declare-styleable set and is passed to
 * obtainStyledAttributes. Each Int constant is an index into the TypedArray that call returns;
 * IconButton_icon, for example, is where the icon attribute sits.
 */
object StyleableAttributes {
    /**
     * An IntArray cannot be const, so JvmField exposes it to Java as a plain static field with no
     * getter.
     */
    @JvmField val ActivePageRecyclerViewWrapper: IntArray = R.styleable.ActivePageRecyclerViewWrapper
    const val ActivePageRecyclerViewWrapper_floatingHeight = R.styleable.ActivePageRecyclerViewWrapper_floatingHeight
    @JvmField val IconButton: IntArray = R.styleable.IconButton
    const val IconButton_allCaps = R.styleable.IconButton_allCaps
    const val IconButton_backgroundTint = R.styleable.IconButton_backgroundTint
    const val IconButton_centerIconAndTextTogether = R.styleable.IconButton_centerIconAndTextTogether
    const val IconButton_font = R.styleable.IconButton_font
    const val IconButton_icon = R.styleable.IconButton_icon
    const val IconButton_iconHeight = R.styleable.IconButton_iconHeight
    const val IconButton_iconMarginRight = R.styleable.IconButton_iconMarginRight
    const val IconButton_iconTint = R.styleable.IconButton_iconTint
    const val IconButton_iconWidth = R.styleable.IconButton_iconWidth
    const val IconButton_noOuterMargins = R.styleable.IconButton_noOuterMargins
    const val IconButton_text = R.styleable.IconButton_text
    const val IconButton_textColor = R.styleable.IconButton_textColor
    const val IconButton_textSize = R.styleable.IconButton_textSize
    const val IconButton_tint = R.styleable.IconButton_tint
}
