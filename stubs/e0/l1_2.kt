package e0

import androidx.compose.material.TextFieldColors

/** Stand-in for the minified androidx.compose.material.TextFieldColors. */
class l1_2(val colors: TextFieldColors)
