/*
 * Draws a tinted close icon button inside an animated-visibility block. invoke forwards to
 * drawButton, which sizes a modifier from scope and a 36 value, reads the icon tint, reuses one
 * stored click lambda across runs and emits a TintedIconButton that calls the onClick given at
 * construction.
 */
package app.flip.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.ui.Alignment

import j0.l_2
import j0.n_2

import u0.h_2

import w.q0_2
import w.s0_2

import ui.core.button.TintedIconButton

private class AddCaptionButtonContent(
    private val scope: q0_2,
    private val onClick: () -> Unit,
    private val changed: Int,
) : (AnimatedVisibilityScope, l_2, Int) -> Unit {
    fun drawButton(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: l_2,
        changed: Int
    ) {
        // The n_2.Z call made here is matched by the n_2.Y call at the end under the same n_2.O()
        // test, so the two guards must stay identical.
        if (n_2.O()) {
            n_2.Z(
                1244183667,
                changed,
                -1,
                "com.flipboard.flip_compose.ui.AddCaptionButton.<anonymous>.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:285)"
            )
        }
        val modifier = s0_2.t(scope.b(h_2.R0, Alignment.CenterVertically), g2.h_2.p(36f))
        val icon = Icons.Outlined.Close
        val tint = r1.c_2.a(colors.ColorIds.iconTint, composer, 0)
        val callback = onClick
        // Click handler is kept in the composition and only rebuilt when the callback changes
        composer.y(1157296644)
        val callbackChanged = composer.Q(callback)
        var clickAction = composer.z()
        // The object from composer.z is compared by identity with l_2.a.a(); when it matches, or
        // composer.Q reports a different callback, a fresh lambda is stored with composer.s.
        if (callbackChanged || clickAction === l_2.a.a()) {
            clickAction = { callback() }
            composer.s(clickAction)
        }
        composer.P()
        @Suppress("UNCHECKED_CAST")
        composer.emit { TintedIconButton(icon, clickAction as () -> Unit, modifier, tint = androidx.compose.ui.graphics.Color(tint.toULong())) }
        if (n_2.O()) {
            n_2.Y()
        }
    }

    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: l_2, changed: Int) =
        drawButton(animatedVisibilityScope, composer, changed)
}
