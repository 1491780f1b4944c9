/*
 * Holds eleven fixed composable lambdas, each created once when this object is first initialized
 * and handed out through a public getter that returns that same stored instance every time. The
 * first three take a LazyItemScope, so they fit item blocks of a lazy list; the other eight take
 * only the composer and the changed flags. Every body keeps one order: a skip test on the changed
 * bits, a start call to n_2.Z gated by n_2.O(), the content, then a closing n_2.Y gated the same
 * way. The third lambda builds its layout node step by step through a strict sequence of composer
 * calls.
 */
package presenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import e0.u1_2

import j0.i_2
import j0.l_2
import j0.n_2
import j0.o2_2
import j0.s1_2

import m1.h0_2
import m1.w_2

import o1.g_2

import res.Colors
import res.Drawables
import res.Strings

import typography.TextStyles

import u0.h_2

import w.e_2
import w.f0_2
import w.s0_2
import w.v0_2

/**
 * Composable lambda instances used by the commentary presenter.
 */
internal object ComposableSingletons {
    /**
     * The integer given to q0.c_2.c is the same one the body later passes to n_2.Z, and the result
     * is cast to the item-lambda type that Lambda1Item_ exposes.
     */
    private val Lambda1Item: (LazyItemScope, l_2, Int) -> Unit = q0.c_2.c(889649610, false) { item: LazyItemScope, composer: l_2, changed: Int ->
        if ((changed and 0x51) == 16 && composer.j()) {
            // Reached only when, of the changed bits 0x01, 0x10 and 0x40, just 0x10 is set and
            // composer.j() returns true; for example changed = 16 gives 16 and 0x51 = 16 and can
            // skip, while changed = 17 gives 17 and runs the content below.
            composer.H()
        }
        else {
            // The closing test further down calls n_2.O() again rather than reusing this result,
            // so the Z and Y calls line up only when both tests agree.
            if (n_2.O()) {
                n_2.Z(
                    889649610,
                    changed,
                    -1,
                    "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-1.<anonymous> (CommentaryPresenter.kt:360)"
                )
            }
            // Passes the string resolved from Strings.itemMessage, a modifier from f0_2.l over
            // h_2.R0 with g2.h_2.p(32) in its second value slot and 0f in the others, the color
            // resolved from Colors.messageText, and TextStyles.ItemMessage.style() as the style,
            // leaving the other slots at 0 or null.
            u1_2.b(
                r1.h_2.a(
                    Strings.itemMessage,
                    composer,
                    0
                ),
                f0_2.l(
                    h_2.R0,
                    0f,
                    g2.h_2.p(
                        32
                    ),
                    0f,
                    0f,
                    13,
                    null
                ),
                r1.c_2.a(
                    Colors.messageText,
                    composer,
                    0
                ),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyles.ItemMessage.style(),
                composer,
                48,
                0,
                65528
            )
            // Closing counterpart of the n_2.Z call above, run under the same n_2.O() test.
            if (n_2.O()) {
                n_2.Y()
            }
        }
    } as (LazyItemScope, l_2, Int) -> Unit

    /**
     * Every read returns the one instance built at initialization, so all callers share it and
     * never receive a fresh lambda.
     */
    val Lambda1Item_: (LazyItemScope, l_2, Int) -> Unit
        get() = Lambda1Item

    /**
     * Second item lambda; its key -919429925 is repeated in its own n_2.Z call.
     */
    private val Lambda2Item: (LazyItemScope, l_2, Int) -> Unit =
        q0.c_2.c(
            -919429925,
            false
        ) { item: LazyItemScope, composer: l_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                // Same skip rule as the first lambda: taken only when changed masked by 0x51
                // equals 16 and composer.j() is true.
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -919429925,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-2.<anonymous> (CommentaryPresenter.kt:557)"
                    )
                }
                // Passes v0_2.a a modifier from s0_2.o over h_2.R0 with g2.h_2.p(48), and nothing
                // else, so this item carries no string or color; 6 is the flags value handed over
                // with the composer.
                v0_2.a(
                    s0_2.o(
                        h_2.R0,
                        g2.h_2.p(
                            48
                        )
                    ),
                    composer,
                    6
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (LazyItemScope, l_2, Int) -> Unit

    val Lambda2Item_: (LazyItemScope, l_2, Int) -> Unit
        get() = Lambda2Item

    /**
     * Third item lambda, which builds its node directly with composer calls whose order and counts
     * must stay as written.
     */
    private val Lambda3Item: (LazyItemScope, l_2, Int) -> Unit =
        q0.c_2.c(
            -1067565697,
            false
        ) { item: LazyItemScope, composer: l_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -1067565697,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-3.<anonymous> (CommentaryPresenter.kt:562)"
                    )
                }
                // Kept as a local because it seeds both the box modifier from s0_2.n and the text
                // modifier further down, so both start from h_2.R0.
                val modifier = h_2.R0
                val boxModifier: h_2 = s0_2.n(
                    modifier,
                    0f,
                    1,
                    null
                )
                // First of three composer.y calls; the three composer.P calls near the end match
                // them in count, so adding or removing one without a partner breaks that balance.
                composer.y(733328855)
                // Built from Alignment.TopStart and false, then written into the node through
                // node.d() by the first o2_2.b call.
                val measurePolicy: h0_2 = e_2.h(
                    Alignment.TopStart,
                    false,
                    composer,
                    0
                )
                composer.y(-1323940314)
                // Density, layout direction and view configuration are read from their composition
                // locals before the node is started, because the o2_2.b calls further on write
                // each of them into the node.
                val density: Density = composer.p(
                    LocalDensity
                )
                val layoutDirection: LayoutDirection = composer.p(
                    LocalLayoutDirection
                )
                val viewConfiguration: ViewConfiguration = composer.p(
                    LocalViewConfiguration
                )
                // g_2.P0 supplies both the factory passed to composer.K and the four values
                // node.d(), node.b(), node.c() and node.f() paired with the stored settings below.
                val node = g_2.P0
                val nodeFactory: () -> g_2 = node.a()
                // Made from boxModifier before the node is started and invoked only after
                // composer.c().
                val skippableContent: (s1_2<g_2>, l_2, Int) -> Unit = w_2.a(
                    boxModifier
                )
                // When composer.k() is not a j0.f_2, i_2.c() is called before anything is emitted.
                if (composer.k() !is j0.f_2) {
                    i_2.c()
                }
                // E comes before the branch below and F after it, so the choice between K and r
                // sits between them.
                composer.E()
                // When composer.g() is true the node is made through nodeFactory with composer.K;
                // otherwise composer.r() is called and nodeFactory is not used.
                if (composer.g()) {
                    composer.K(nodeFactory)
                }
                else {
                    composer.r()
                }
                composer.F()
                // The updater wraps this composer for the four o2_2.b calls, each pairing one
                // value with one node entry: measurePolicy with d, density with b, layoutDirection
                // with c, viewConfiguration with f.
                val updater: l_2 = o2_2.a(
                    composer
                )
                o2_2.b(
                    updater,
                    measurePolicy,
                    node.d()
                )
                o2_2.b(
                    updater,
                    density,
                    node.b()
                )
                o2_2.b(
                    updater,
                    layoutDirection,
                    node.c()
                )
                o2_2.b(
                    updater,
                    viewConfiguration,
                    node.f()
                )
                // Comes after all four values are written and before the content lambda from w_2.a
                // runs.
                composer.c()
                // Runs the content built from boxModifier with s1_2.a(s1_2.b(composer)) as its
                // first argument and 0 as the changed flags.
                skippableContent(
                    s1_2.a(
                        s1_2.b(
                            composer
                        )
                    ),
                    composer,
                    0
                )
                // Third y call, placed just before the text that sits inside the box.
                composer.y(
                    2058660585
                )
                // Starts from the same base and the same f0_2.l arguments as the first lambda's
                // modifier, then passes through w.g_2.a.a with Alignment.Center, so centering is
                // the only step that differs.
                val textModifier: h_2 = w.g_2.a.a(
                    f0_2.l(
                        modifier,
                        0f,
                        g2.h_2.p(
                            32
                        ),
                        0f,
                        0f,
                        13,
                        null
                    ),
                    Alignment.Center
                )
                // Same layout of arguments as the first lambda, but reading
                // Strings.centeredMessage and TextStyles.CenteredMessage and passing 0 instead of
                // 48 as the first trailing flag.
                u1_2.b(
                    r1.h_2.a(
                        Strings.centeredMessage,
                        composer,
                        0
                    ),
                    textModifier,
                    r1.c_2.a(
                        Colors.messageText,
                        composer,
                        0
                    ),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyles.CenteredMessage.style(),
                    composer,
                    0,
                    0,
                    65528
                )
                // Closing order is P, then t, then P twice: t matches the single E above and the
                // three P calls match the three y calls, so this tail must stay in step with the
                // opening sequence.
                composer.P()
                composer.t()
                composer.P()
                composer.P()
                // Closing counterpart of the n_2.Z call at the top of this lambda.
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (LazyItemScope, l_2, Int) -> Unit

    val Lambda3Item_: (LazyItemScope, l_2, Int) -> Unit
        get() = Lambda3Item

    /**
     * From here on the lambdas take no LazyItemScope, only the composer and the changed flags.
     */
    private val Lambda4Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            1333586950,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 &&
                composer.j()
            ) {
                // Skip rule for the two-argument form: taken only when changed masked by 0xb
                // equals 2 and composer.j() is true; changed = 2 gives 2 and can skip, while
                // changed = 3 gives 3 and always runs the body.
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        1333586950,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-4.<anonymous> (CommentaryPresenter.kt:597)"
                    )
                }
                // Draws Drawables.icon tinted white.
                composer.emit { Icon(painterResource(Drawables.icon), "", tint = Color.White) }
                // Runs under the same n_2.O() test as the opening call, after the icon is emitted.
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda4Item_: (l_2, Int) -> Unit
        get() = Lambda4Item

    /**
     * Lambdas five through eleven share one shape and differ only in key and string source; five,
     * eight and ten all read Strings.commonLabel, so they yield the same text as separate
     * instances.
     */
    private val Lambda5Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            904908357,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        904908357,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-5.<anonymous> (CommentaryPresenter.kt:720)"
                    )
                }
                // Passes only the resolved string; modifier, color and style slots stay null or 0,
                // and the flags 0, 0, 131070 differ from the 65528 used by the first and third
                // lambdas, which do pass modifier, color and style.
                u1_2.b(
                    r1.h_2.a(
                        Strings.commonLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda5Item_: (l_2, Int) -> Unit
        get() = Lambda5Item

    /**
     * Same as Lambda5 except that it reads Strings.pairedLabel.
     */
    private val Lambda6Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            -63052572,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -63052572,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-6.<anonymous> (CommentaryPresenter.kt:723)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.pairedLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda6Item_: (l_2, Int) -> Unit
        get() = Lambda6Item

    /**
     * Same shape as Lambda5, reading Strings.singleLabel.
     */
    private val Lambda7Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            -764506451,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -764506451,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-7.<anonymous> (CommentaryPresenter.kt:749)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.singleLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda7Item_: (l_2, Int) -> Unit
        get() = Lambda7Item

    /**
     * Reads Strings.commonLabel again, matching Lambda5 in everything but its key.
     */
    private val Lambda8Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            -1926482752,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -1926482752,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-8.<anonymous> (CommentaryPresenter.kt:773)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.commonLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda8Item_: (l_2, Int) -> Unit
        get() = Lambda8Item

    /**
     * Same shape as Lambda5, reading Strings.alternateLabel.
     */
    private val Lambda9Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            -2040093247,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -2040093247,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-9.<anonymous> (CommentaryPresenter.kt:776)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.alternateLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda9Item_: (l_2, Int) -> Unit
        get() = Lambda9Item

    /**
     * Third lambda to read Strings.commonLabel, differing from Lambda5 and Lambda8 only in its
     * key.
     */
    private val Lambda10Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            -1872289458,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        -1872289458,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-10.<anonymous> (CommentaryPresenter.kt:795)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.commonLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    val Lambda10Item_: (l_2, Int) -> Unit
        get() = Lambda10Item

    /**
     * Last lambda, same shape as Lambda5, reading Strings.extraLabel.
     */
    private val Lambda11Item: (l_2, Int) -> Unit =
        q0.c_2.c(
            1454716909,
            false
        ) { composer: l_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.j()) {
                composer.H()
            }
            else {
                if (n_2.O()) {
                    n_2.Z(
                        1454716909,
                        changed,
                        -1,
                        "com.flipboard.composeMigration.presenter.ComposableSingletons\$CommentaryPresenterKt.lambda-11.<anonymous> (CommentaryPresenter.kt:798)"
                    )
                }
                u1_2.b(
                    r1.h_2.a(
                        Strings.extraLabel,
                        composer,
                        0
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070
                )
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        } as (l_2, Int) -> Unit

    /**
     * Like every getter here, it returns the single instance made at initialization.
     */
    val Lambda11Item_: (l_2, Int) -> Unit
        get() = Lambda11Item
}
