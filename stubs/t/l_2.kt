package t

import androidx.compose.foundation.clickable
import androidx.compose.ui.semantics.Role
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.ClickableKt. */
object l_2 {
    @JvmStatic fun e(modifier: h_2, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit, mask: Int, marker: Any?) =
        h_2(modifier.clickable(
            enabled = if (mask and 1 != 0) true else enabled,
            onClickLabel = if (mask and 2 != 0) null else onClickLabel,
            role = if (mask and 4 != 0) null else role,
            onClick = onClick
        ))
}
