package c0

import androidx.compose.foundation.text.KeyboardOptions

/** Stand-in for the minified androidx.compose.foundation.text.KeyboardOptions. */
class z_2(val options: KeyboardOptions) {
    companion object e {
        fun a() = z_2(KeyboardOptions.Default)
    }
}
