/*
 * Defines the kinds, display styles and action types of user comms items, the action an item's
 * button runs, and one page of a multi-page EDU item.
 */
package flipboard.model

enum class UserCommsType { DIALOG, TOOLTIP, EDU, DIRECT_RESPONSE }

enum class UserCommsDisplayType { SLIDE_UP_SHEET, HINT, FULL_SCREEN, SNACKBAR }

enum class UserCommsActionType { SEQUENCE, CUSTOM }

/** What the item's action button does: SEQUENCE shows the item keyed by [actionParams] next. */
class UserCommsAction(val type: UserCommsActionType, val actionParams: String? = null)

/** One page of a multi-page EDU item. */
class UserCommsPage(
    val userCommId: String,
    val title: String?,
    val subtitle: String?,
    val text: String?,
    val imageUrl: String?,
    val buttonText: String?,
)
