/*
 * Draws one row of a sort-type dropdown: a 24-size selection icon when this row's sort type is the
 * selected one, otherwise a v0_2.a element with the same 24 value, then a v0_2.a element with 12
 * and the sort type's display text. invoke forwards to drawItem, which skips through composer.H()
 * under the same bit test used for list items, or else sets up a row node and fills it. Both sort
 * types are fixed at construction, so a new selection needs a new instance.
 */
package app.flip.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.flipboard.flip_compose.viewmodel.MagazinePickerViewModel

import e0.u1_2

import j0.i_2
import j0.l_2
import j0.n_2
import j0.o2_2
import j0.s1_2

import m1.w_2

import o1.g_2

import u0.h_2

import w.o0_2
import w.q0_2
import w.s0_2
import w.v0_2

private class MagazineMenuItemContent(
    private val selectedSortType: MagazinePickerViewModel.MagazineSortType,
    private val itemSortType: MagazinePickerViewModel.MagazineSortType
) : (q0_2, l_2, Int) -> Unit {
    fun drawItem(
        dropdownMenuItemScope: q0_2,
        composer: l_2,
        changed: Int
    ) {
        // Example: changed 80 gives 80 and 81 = 80, not 16, so the row is drawn even when
        // composer.j() is true.
        if ((changed and 81) == 16 && composer.j()) {
            composer.H()
        } else {
            if (n_2.O()) {
                n_2.Z(
                    -993189405,
                    changed,
                    -1,
                    "com.flipboard.flip_compose.ui.MagazineList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:358)"
                )
            }
            val verticalAlignment = Alignment.CenterVertically
            // Copies the properties into locals that shadow them; the comparison below uses these
            // locals.
            val selectedSortType = selectedSortType
            val sortType = itemSortType

            // Row layout
            composer.y(693286680)
            val modifier = h_2.R0
            val measurePolicy = o0_2.a(Arrangement.Start, verticalAlignment, composer, 48)
            composer.y(-1323940314)
            val density = composer.p(LocalDensity)
            val layoutDirection = composer.p(LocalLayoutDirection)
            val viewConfiguration = composer.p(LocalViewConfiguration)
            val nodeFactory = g_2.P0
            val constructor = nodeFactory.a()
            val skippableContent = w_2.a(modifier)
            if (composer.k() !is j0.f_2<*>) {
                i_2.c()
            }
            composer.E()
            if (composer.g()) {
                composer.K(constructor)
            } else {
                composer.r()
            }
            composer.F()
            val updater = o2_2.a(composer)
            o2_2.b(updater, measurePolicy, nodeFactory.d())
            o2_2.b(updater, density, nodeFactory.b())
            o2_2.b(updater, layoutDirection, nodeFactory.c())
            o2_2.b(updater, viewConfiguration, nodeFactory.f())
            composer.c()
            skippableContent(s1_2.a(s1_2.b(composer)), composer, 0)
            composer.y(2058660585)

            // The check uses reference equality; each branch opens its own group key, 1553195686
            // or 1553195956, and closes it before the shared steps below.
            if (selectedSortType === sortType) {
                composer.y(1553195686)
                // The icon is given an empty content description.
                composer.emit { Icon(painterResource(drawables.DrawableIds.selectedIndicator), "", Modifier.size(24.dp), colorResource(colors.ColorIds.iconTint)) }
                composer.P()
            } else {
                composer.y(1553195956)
                // Uses the same 24 value as the icon size in the other branch.
                v0_2.a(s0_2.x(modifier, g2.h_2.p(24f)), composer, 6)
                composer.P()
            }

            v0_2.a(s0_2.x(modifier, g2.h_2.p(12f)), composer, 6)

            u1_2.b(
                composer.read { getMagazineSortTypeDisplayText(sortType) },
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            // These calls end the row; together with the P in each branch they match the y calls
            // above one for one.
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            if (n_2.O()) {
                n_2.Y()
            }
        }
    }

    override fun invoke(dropdownMenuItemScope: q0_2, composer: l_2, changed: Int) =
        drawItem(dropdownMenuItemScope, composer, changed)
}
