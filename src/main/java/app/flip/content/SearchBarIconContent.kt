/*
 * Draws a close icon button that clears the search and returns a lazy list to its first item.
 * invoke forwards to drawIcon, which reads the icon tint and emits a TintedIconButton whose click
 * runs onClear and then launches listState.scrollToItem(0) in scope; onClear, scope and listState
 * are all fixed at construction.
 */
package app.flip.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import j0.l_2
import j0.n_2

import ui.core.button.TintedIconButton

private class SearchBarIconContent(
    private val onClear: () -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : (AnimatedVisibilityScope, l_2, Int) -> Unit {
    fun drawIcon(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: l_2,
        changed: Int
    ) {
        if (n_2.O()) {
            n_2.Z(
                255975231,
                changed,
                -1,
                "com.flipboard.flip_compose.ui.SearchBar.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:205)"
            )
        }
        val icon = Icons.Outlined.Close
        val tint = r1.c_2.a(colors.ColorIds.iconTint, composer, 0)
        // A new click lambda is built on every drawIcon call, and no modifier is passed, unlike
        // the caption button's stored lambda.
        composer.emit { TintedIconButton(
            icon,
            {
                // onClear runs directly inside the click. The scroll is not made here; it is
                // launched in scope.
                onClear()
                // Jump back to the first item once the query is cleared
                scope.launch { listState.scrollToItem(0) }
            },
            tint = androidx.compose.ui.graphics.Color(tint.toULong())
        ) }
        if (n_2.O()) {
            n_2.Y()
        }
    }

    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: l_2, changed: Int) =
        drawIcon(animatedVisibilityScope, composer, changed)
}
