/*
 * Builds nine composable lambdas once, when the object is first used, and keeps them so callers
 * reuse the same instances instead of creating new ones. Each is made by c_2.c from a fixed
 * integer key, false and one text lambda, then cast to its function type.
 */
package flipboard.gui.section.item

import j0.l_2
import q0.c_2
import w.q0_2

// Shared composable lambda instances for the status item menu and texts.
object StatusItemSingletons {
	/**
	 * The five menu items take three parameters (q0_2, l_2, Int); the four dialog contents further
	 * down take two (l_2, Int).
	 */
	val copyMenuItem: Function3<q0_2, l_2, Int, Unit> =
		c_2.c(
			-1695556002,
			false,
			CopyMenuItemText) as Function3<q0_2, l_2, Int, Unit>

	val firstActionMenuItem: Function3<q0_2, l_2, Int, Unit> =
		c_2.c(
			1400892245,
			false,
			FirstActionMenuItemText) as Function3<q0_2, l_2, Int, Unit>

	val secondActionMenuItem: Function3<q0_2, l_2, Int, Unit> =
		c_2.c(
			-1212831604,
			false,
			SecondActionMenuItemText) as Function3<q0_2, l_2, Int, Unit>

	val thirdActionMenuItem: Function3<q0_2, l_2, Int, Unit> =
		c_2.c(
			1217918861,
			false,
			ThirdActionMenuItemText) as Function3<q0_2, l_2, Int, Unit>

	val extraActionMenuItem: Function3<q0_2, l_2, Int, Unit> =
		c_2.c(
			1479013334,
			false,
			ExtraActionMenuItemText) as Function3<q0_2, l_2, Int, Unit>

	val firstDialogPrimaryContent: Function2<l_2, Int, Unit> =
		c_2.c(
			-927075338,
			false,
			FirstDialogPrimaryText) as Function2<l_2, Int, Unit>

	val firstDialogSecondaryContent: Function2<l_2, Int, Unit> =
		c_2.c(
			-1910068715,
			false,
			FirstDialogSecondaryText) as Function2<l_2, Int, Unit>

	val secondDialogSecondaryContent: Function2<l_2, Int, Unit> =
		c_2.c(
			-331857332,
			false,
			SecondDialogSecondaryText) as Function2<l_2, Int, Unit>

	val thirdDialogPrimaryContent: Function2<l_2, Int, Unit> =
		c_2.c(
			-375095954,
			false,
			ThirdDialogPrimaryText) as Function2<l_2, Int, Unit>
}
