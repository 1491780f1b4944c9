package c0

import androidx.compose.foundation.text.KeyboardActions

/** Stand-in for the minified androidx.compose.foundation.text.KeyboardActions. */
class y_2(val actions: KeyboardActions) {
    companion object g {
        fun a() = y_2(KeyboardActions.Default)
    }
}
