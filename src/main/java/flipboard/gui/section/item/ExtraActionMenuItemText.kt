/*
 * Provides a three-argument function object for the status menu's fifth option. The
 * status_menu_fifth_option resource is resolved through h_2.a with the composer and handed to
 * u1_2.b along with AppTheme's menu item text style. All remaining arguments stay at null, zero or
 * false.
 */
package flipboard.gui.section.item

import core.R
import e0.u1_2
import j0.l_2
import j0.n_2
import r1.h_2
import theme.AppTheme
import w.q0_2

/**
 * Shows the fifth menu option text in the menu item style.
 */
internal object ExtraActionMenuItemText : Function3<q0_2, l_2, Int, Unit> {
	/**
	 * The scope parameter goes unused; the body depends only on the composer and the change flags.
	 */
	override operator fun invoke(scope: q0_2, composer: l_2, changed: Int): Unit {
		// Nothing changed and the composer may skip this group
		if (changed and 0x51 == 16 && composer.j()) {
			composer.H()
			// The early return comes before both Z and Y, so neither runs on this path.
			return
		}

		// Key must match lambda-5's key in StatusItemComposableSingletons.
		if (n_2.O()) {
			n_2.Z(
				1479013334,
				changed,
				-1,
				"flipboard.gui.section.item.ComposableSingletons\$StatusItemComposeViewKt.lambda-5.<anonymous> (StatusItemComposeView.kt:751)")
		}

		u1_2.b(
			h_2.a(R.string.status_menu_fifth_option, composer, 0),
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
			AppTheme.TextStyles.menuItem(),
			composer,
			0,
			0,
			65534)

		// Guarded like the opening call, so Z and Y stay paired.
		if (n_2.O()) {
			n_2.Y()
		}
	}
}
