/*
 * Draws one lazy-list item: a card holding a column with an optional NewMagazineItem row first,
 * then one MagazineItem per magazine in list order, each marked selected when its id is in
 * selectedMagazineIds. invoke forwards to drawItem, which may skip all work through composer.H();
 * otherwise it builds a full-width card with a 12 spacing value and zero elevation and lays out
 * the column inside the card's content lambda. The lambda reads the constructor fields when it
 * runs.
 */
package app.flip.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.flipboard.data.models.Magazine

import j0.i_2
import j0.l_2
import j0.n_2
import j0.o2_2
import j0.s1_2

import m1.w_2

import u0.h_2

import w.f0_2
import w.s0_2

private class MagazineListItemContent(
    private val showNewItem: Boolean,
    private val onNewMagazineClick: () -> Unit,
    private val changed: Int,
    private val magazines: List<Magazine>,
    private val selectedMagazineIds: List<String>,
    private val onMagazineClick: (Magazine) -> Unit
) : (LazyItemScope, l_2, Int) -> Unit {
    fun drawItem(
        item: LazyItemScope,
        composer: l_2,
        changed: Int
    ) {
        // The skip path needs just bit 4 set among bits 0, 4 and 6 of changed, plus composer.j()
        // true; e.g. changed 16 gives 16 and 81 = 16 and may skip, while 17 gives 17 and draws.
        if ((changed and 81) == 16 && composer.j()) {
            composer.H()
        } else {
            if (n_2.O()) {
                n_2.Z(
                    336702780,
                    changed,
                    -1,
                    "com.flipboard.flip_compose.ui.MagazineList.<anonymous>.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:390)"
                )
            }

            val fillWidth = s0_2.z(s0_2.n(h_2.R0, 0.0f, 1, null), null, false, 3, null)
            // One value serves both the card padding and the corner radius, so changing it
            // affects both.
            val spacing = 12f
            val cardModifier = f0_2.j(fillWidth, g2.h_2.p(spacing), 0.0f, 2, null)
            val elevation = g2.h_2.p(0f)

            @Suppress("UNCHECKED_CAST")
            composer.emit { Card(
                cardModifier,
                RoundedCornerShape(spacing.dp),
                colorResource(colors.ColorIds.cardBackground),
                elevation = elevation.dp,
                content = q0.c_2.content(q0.c_2.b(
                    composer,
                    -1329641505,
                    true
                ) { composerArg: l_2, changedArg: Int ->
                    if ((changedArg and 11) == 2 && composerArg.j()) {
                        composerArg.H()
                    } else {
                        if (n_2.O()) {
                            n_2.Z(
                                -1329641505,
                                changedArg,
                                -1,
                                "com.flipboard.flip_compose.ui.MagazineList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SelectMagazinesScreen.kt:399)"
                            )
                        }

                        // Column layout
                        val columnModifier = s0_2.z(s0_2.n(h_2.R0, 0.0f, 1, null), null, false, 3, null)
                        composerArg.y(-483455358)
                        val measurePolicy = w.h_2.a(Arrangement.Top, Alignment.Start, composerArg, 0)
                        composerArg.y(-1323940314)
                        // These three values are read before the node is created or reused, then
                        // handed to updater with the matching nodeFactory setters.
                        val density = composerArg.p(LocalDensity)
                        val layoutDirection = composerArg.p(LocalLayoutDirection)
                        val viewConfiguration = composerArg.p(LocalViewConfiguration)
                        val nodeFactory = o1.g_2.P0
                        val constructor = nodeFactory.a()
                        val skippableContent = w_2.a(columnModifier)
                        if (composerArg.k() !is j0.f_2<*>) {
                            i_2.c()
                        }
                        composerArg.E()
                        // When composerArg.g() is true a node is built from constructor through K;
                        // otherwise r() is called, and the updater calls below run in both cases.
                        if (composerArg.g()) {
                            composerArg.K(constructor)
                        } else {
                            composerArg.r()
                        }
                        composerArg.F()
                        val updater = o2_2.a(composerArg)
                        o2_2.b(updater, measurePolicy, nodeFactory.d())
                        o2_2.b(updater, density, nodeFactory.b())
                        o2_2.b(updater, layoutDirection, nodeFactory.c())
                        o2_2.b(updater, viewConfiguration, nodeFactory.f())
                        composerArg.c()
                        skippableContent(s1_2.a(s1_2.b(composerArg)), composerArg, 0)
                        composerArg.y(2058660585)

                        // Each composerArg.y call in this lambda is matched by a later P call,
                        // five of each with t() among the closing calls; adding a branch means
                        // keeping that balance.
                        composerArg.y(1267517485)
                        // With showNewItem true, NewMagazineItem is emitted before any magazine,
                        // so it sits at the top of the column.
                        if (showNewItem) {
                            composerArg.emit { NewMagazineItem(
                                true,
                                onNewMagazineClick
                            ) }
                        }
                        composerArg.P()

                        composerArg.y(-136872759)
                        // The y(-136872759) group opens and closes whether or not magazines is
                        // empty; an empty list emits nothing inside it.
                        if (magazines.isNotEmpty()) {
                            for (magazine in magazines) {
                                // contains scans selectedMagazineIds once per magazine; duplicate
                                // selected ids change nothing, while a magazine listed twice is
                                // emitted twice.
                                val isSelected = selectedMagazineIds.contains(magazine.id)

                                composerArg.emit { MagazineItem(
                                    isSelected,
                                    magazine,
                                    true,
                                    onMagazineClick
                                ) }
                            }
                        }
                        composerArg.P()
                        composerArg.P()
                        composerArg.t()
                        composerArg.P()
                        composerArg.P()

                        if (n_2.O()) {
                            n_2.Y()
                        }
                    }
                } as (l_2, Int) -> Unit)
            ) }

            if (n_2.O()) {
                n_2.Y()
            }
        }
    }

    override fun invoke(item: LazyItemScope, composer: l_2, changed: Int) = drawItem(item, composer, changed)
}
