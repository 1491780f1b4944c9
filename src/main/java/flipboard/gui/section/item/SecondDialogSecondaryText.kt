/*
 * Passes the status_third_text string to u1_2.b inside the same skip test and paired n_2 calls as
 * SecondActionMenuItemText, but it tests with a 0xB mask instead of 0x51.
 */
package flipboard.gui.section.item

import core.R
import e0.u1_2
import j0.l_2
import j0.n_2
import r1.h_2

/**
 * Plain status text. Unlike the menu options, no text style is passed.
 */
internal object SecondDialogSecondaryText : Function2<l_2, Int, Unit> {
	override operator fun invoke(composer: l_2, changed: Int): Unit {
		// Nothing changed and the composer may skip this group
		if (changed and 0xB == 2 && composer.j()) {
			composer.H()
			return
		}

		// Key must match lambda-8's key in StatusItemComposableSingletons.
		if (n_2.O()) {
			n_2.Z(
				-331857332,
				changed,
				-1,
				"flipboard.gui.section.item.ComposableSingletons\$StatusItemComposeViewKt.lambda-8.<anonymous> (StatusItemComposeView.kt:780)")
		}

		u1_2.b(
			h_2.a(R.string.status_third_text, composer, 0),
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
			131070)

		// Same guard as the opening call keeps Z and Y paired.
		if (n_2.O()) {
			n_2.Y()
		}
	}
}
