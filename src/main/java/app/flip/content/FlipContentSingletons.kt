/*
 * Holds ten fixed composable lambdas, each built once through q0.c_2.c with its own integer key
 * and a false flag, then cast to a function type. Every body follows one pattern: it tests the
 * changed bitmask and composer.j(), wraps its content in n_2.Z and n_2.Y calls when n_2.O() is
 * true, and otherwise calls composer.H(). The content is a spacer, nothing at all, or a card fed
 * with hard-coded sample items, string resources and empty callbacks.
 */
package app.flip.content

import androidx.compose.foundation.lazy.LazyItemScope
import app.flip.model.FlipItem.ArticleItem
import app.flip.model.FlipItem.CoverItem
import app.flip.model.FlipItem.StatusItem
import app.flip.res.Strings
import j0.l_2
import j0.n_2
import w.s0_2
import w.v0_2

// Composable lambda singletons used by the create-flip-content screen and its previews.
// Each body is skipped when no argument changed and the composer allows skipping.
object FlipContentSingletons {
    /**
     * This is the only lambda that takes a LazyItemScope, and its item parameter is never read.
     * The cast throws ClassCastException during object initialization if q0.c_2.c returns a value
     * of another shape.
     */
    val spacerItemContent = q0.c_2.c(-200137312, false, fun(item: LazyItemScope, composer: l_2, changed: Int) {
        // This parses as (changed and 81) != 16. With changed = 0 the mask gives 0, so the body
        // runs without asking the composer. With changed = 16 or 48 the mask gives 16, and
        // composer.j() decides.
        if ((changed and 81 != 16) || !composer.j()) {
            if (n_2.O()) {
                // The key matches the one given to q0.c_2.c above, and the label string is passed
                // on unchanged.
                n_2.Z(-200137312, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-1.<anonymous> (CreateFlipContentScreen.kt:207)")
            }
            // Passes 12 through g2.h_2.p and a fixed value of 6, instead of forwarding this
            // lambda's changed value.
            v0_2.a(s0_2.t(u0.h_2.R0, g2.h_2.p(12)), composer, 6)
            // This uses the same n_2.O() check as the Z call, so Y runs only where Z ran, provided
            // O() gives the same answer both times.
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            // Reached only when the mask matched and composer.j() returned true, so no content is
            // produced on this path.
            composer.H()
        }
    }) as (LazyItemScope, l_2, Int) -> Unit

    val emptyComposable = q0.c_2.c(1131309881, false, fun(composer: l_2, changed: Int) {
        // Same test with mask 11 and value 2. For changed = 2 or 6 the mask gives 2 and the choice
        // goes to composer.j(). For changed = 0 or 1 the body runs.
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(1131309881, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-2.<anonymous> (CreateFlipContentScreen.kt:795)")
            }
            // The body is empty, so nothing is emitted between the Z and Y calls.
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val captionCardTrue = q0.c_2.c(-1478629830, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(-1478629830, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-3.<anonymous> (CreateFlipContentScreen.kt:844)")
            }
            // Sample StatusItem with empty strings and 0L in its other fields. Only the third
            // argument, true here, differs from captionCardFalse.
            composer.emit { ExistingStatus(StatusItem("", "Caption", true, "Flip Name", "Author Name", "", "", "", 0L), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val captionCardFalse = q0.c_2.c(1613350021, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(1613350021, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-4.<anonymous> (CreateFlipContentScreen.kt:868)")
            }
            composer.emit { ExistingStatus(StatusItem("", "Caption", false, "Flip Name", "Author Name", "", "", "", 0L), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val titleCard = q0.c_2.c(1099353276, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(1099353276, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-5.<anonymous> (CreateFlipContentScreen.kt:892)")
            }
            // CoverItem sample with placeholder text, empty strings, 0L and a callback that does
            // nothing.
            composer.emit { SelectedWebsite(CoverItem("", "Title", "Description", "Author", "", "Publisher Name", "", 0L), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val articleCard = q0.c_2.c(-594291417, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(-594291417, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-6.<anonymous> (CreateFlipContentScreen.kt:915)")
            }
            composer.emit { ExistingArticle(ArticleItem("", "", "Article Title", "Flip Name", "Item Attribution", "", "", "", 0L), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val twoLabelCard = q0.c_2.c(-1778809649, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(-1778809649, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-7.<anonymous> (CreateFlipContentScreen.kt:939)")
            }
            // Both strings are looked up through r1.h_2.a inside the emit lambda, using the
            // current composer and a changed value of 0.
            composer.emit { ProcessingItemLoading(r1.h_2.a(Strings.processingLoadingTitle, composer, 0), r1.h_2.a(Strings.processingLoadingMessage, composer, 0), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val labelCard = q0.c_2.c(-122469219, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(-122469219, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-8.<anonymous> (CreateFlipContentScreen.kt:954)")
            }
            // Uses the error card with the error title and message resources.
            composer.emit { ProcessingItemError(r1.h_2.a(Strings.processingErrorTitle, composer, 0), r1.h_2.a(Strings.processingErrorMessage, composer, 0), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val labelPairCard = q0.c_2.c(-2009537918, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(-2009537918, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-9.<anonymous> (CreateFlipContentScreen.kt:969)")
            }
            // Same card as twoLabelCard, fed the second loading title and message resources.
            composer.emit { ProcessingItemLoading(r1.h_2.a(Strings.processingLoadingSecondTitle, composer, 0), r1.h_2.a(Strings.processingLoadingSecondMessage, composer, 0), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit

    val twitterLinkCard = q0.c_2.c(2046394058, false, fun(composer: l_2, changed: Int) {
        if ((changed and 11 != 2) || !composer.j()) {
            if (n_2.O()) {
                n_2.Z(2046394058, changed, -1, "com.flipboard.flip_compose.ui.ComposableSingletons\$CreateFlipContentScreenKt.lambda-10.<anonymous> (CreateFlipContentScreen.kt:984)")
            }
            // The message comes from r1.h_2.b, which also gets a one-element array holding
            // twitter.com and the value 64, where the title lookup passes 0.
            composer.emit { ProcessingItemError(r1.h_2.a(Strings.processingErrorTitle, composer, 0), r1.h_2.b(Strings.processingErrorSiteMessage, arrayOf("twitter.com"), composer, 64), {}) }
            if (n_2.O()) {
                n_2.Y()
            }
        } else {
            composer.H()
        }
    }) as (l_2, Int) -> Unit
}
