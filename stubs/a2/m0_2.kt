package a2

import androidx.compose.ui.text.input.TextFieldValue

/** Stand-in for the minified androidx.compose.ui.text.input.TextFieldValue. */
class m0_2(val value: TextFieldValue) {
    fun h(): String = value.text
}
