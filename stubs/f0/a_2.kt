package f0

import androidx.compose.material.icons.Icons

/** Stand-in for the minified androidx.compose.material.icons.Icons. */
class a_2 private constructor() {
    object a {
        fun a(): Icons.Filled = Icons.Default
    }

    /** Icons.Filled. */
    class a_3 private constructor() {
        companion object {
            @JvmField val a = Icons.Filled
        }
    }

    /** Icons.Outlined. */
    class b_2 private constructor() {
        companion object {
            @JvmField val a = Icons.Outlined
        }
    }
}
