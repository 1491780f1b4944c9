package b1

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Stand-in for the minified androidx.compose.ui.graphics.drawscope.ContentDrawScope. */
class c_2(val scope: ContentDrawScope) {
    fun R0() = scope.drawContent()
}
