package j0

import androidx.compose.runtime.ScopeUpdateScope

/** Stand-in for the minified androidx.compose.runtime.ScopeUpdateScope. */
class q1_2(val scope: ScopeUpdateScope) {
    fun a(block: (l_2, Int) -> Unit) = scope.updateScope { composer, changed -> block(l_2(composer), changed) }
}
