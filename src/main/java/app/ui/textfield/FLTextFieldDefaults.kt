package app.ui.textfield

import androidx.compose.runtime.Composable

import app.ui.R

import e0.l1_2
import e0.n1_2
import e0.o_2

import r1.c_2

import z0.f2_2

object FLTextFieldDefaults {

    @Composable
    fun getColorsTertiary(): l1_2 {
        return getColors(c_2.a(R.color.tertiary))
    }

    /**
     * Text, cursor, focused and placeholder colors use color unchanged. Unfocused and disabled
     * variants derive from it via o_2.a.d() and o_2.a.b(). Error colors ignore color and always
     * use R.color.error.
     */
    @Composable
    fun getColors(color: f2_2): l1_2 {

        return n1_2.a.j(
            textColor = color,
            cursorColor = color,
            focusedIndicatorColor = color,
            unfocusedIndicatorColor = f2_2.l(color, o_2.a.d()),
            disabledIndicatorColor = f2_2.l(color, o_2.a.b()),
            focusedLabelColor = color,
            unfocusedLabelColor = f2_2.l(color, o_2.a.d()),
            disabledLabelColor = f2_2.l(color, o_2.a.b()),
            placeholderColor = color,
            disabledPlaceholderColor = f2_2.l(color, o_2.a.b()),
            errorLabelColor = c_2.a(R.color.error),
            errorIndicatorColor = c_2.a(R.color.error),
            errorCursorColor = c_2.a(R.color.error)
        )
    }

    @Composable
    fun getColorsTertiaryTextField(): l1_2 {
        return getColorsNoLineDecoration(c_2.a(R.color.tertiary))
    }

    @Composable
    fun getColorsNoLineDecoration(color: f2_2): l1_2 {
        // One value fills the background and all three border colors, so changing it changes all
        // four.
        val emptyBorders = f2_2.b.e()

        return n1_2.a.m(
            textColor = color,
            backgroundColor = emptyBorders,
            cursorColor = color,
            focusedLabelColor = color,
            unfocusedLabelColor = f2_2.l(color, o_2.a.d()),
            disabledLabelColor = f2_2.l(color, o_2.a.b()),
            placeholderColor = color,
            disabledPlaceholderColor = f2_2.l(color, o_2.a.b()),
            errorLabelColor = c_2.a(R.color.error),
            errorCursorColor = c_2.a(R.color.error),
            focusedBorderColor = emptyBorders,
            unfocusedBorderColor = emptyBorders,
            disabledBorderColor = emptyBorders
        )
    }
}
