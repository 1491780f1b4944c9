package app.flip.content

import fq.i_2
import fq.l0_2

import j0.l_2
import j0.n_2

import r.g_2

import x.e0_2

import ui.core.button.TintedIconButton

private class SearchBarIconContent(
    private val onClear: () -> Unit,
    private val scope: l0_2,
    private val listState: e0_2
) : (g_2, l_2, Int) -> Unit {
    /**
     * Draws the clear button. The animatedVisibilityScope argument is never read.
     */
    fun drawIcon(
        animatedVisibilityScope: g_2,
        composer: l_2,
        changed: Int
    ) {
        // This call and the closing n_2.Y() are both guarded by n_2.O(), so they must stay paired.
        if (n_2.O()) {
            n_2.Z(
                255975231,
                changed,
                -1,
                "com.flipboard.flip_compose.ui.SearchBar.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:205)"
            )
        }
        val icon = h0.b_2.a(f0.a_2.b_2.a)
        val tint = r1.c_2.a(colors.ColorIds.iconTint, composer, 0)
        composer.emit { TintedIconButton(
            icon,
            {
                // onClear runs directly inside the click. The listState.y(0) call is not made
                // here; it is passed to i_2.d with scope.
                onClear()
                // Jump back to the first item once the query is cleared
                i_2.d(scope, null, null, { listState.y(0) }, 3, null)
            },
            tint = androidx.compose.ui.graphics.Color(tint.toULong())
        ) }
        if (n_2.O()) {
            n_2.Y()
        }
    }

    override fun invoke(animatedVisibilityScope: g_2, composer: l_2, changed: Int) =
        drawIcon(animatedVisibilityScope, composer, changed)
}
