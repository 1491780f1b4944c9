package app.misc

import flipboard.gui.HintView
import flipboard.model.UserCommsAction
import flipboard.model.UserCommsDisplayType
import flipboard.model.UserCommsPage
import flipboard.model.UserCommsType

/** An onboarding tip as UserCommsRegistry defines it; [durationMs] is how long a snackbar stays. */
class UserCommsItem(
    val id: String,
    val type: UserCommsType,
    val title: String?,
    val subtitle: String?,
    val displayType: UserCommsDisplayType,
    val actionText: String?,
    val dismissText: String?,
    val action: UserCommsAction?,
    val pages: List<UserCommsPage>?,
    val durationMs: Int? = null,
    val orientation: HintView.Orientation = HintView.Orientation.HORIZONTAL,
)
