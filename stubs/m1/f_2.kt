package m1

import androidx.compose.ui.layout.ContentScale

/** Stand-in for the minified androidx.compose.ui.layout.ContentScale. */
class f_2 private constructor() {
    object a {
        fun a(): ContentScale = ContentScale.Crop
    }
}
