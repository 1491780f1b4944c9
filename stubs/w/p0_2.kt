package w

import u0.h_2

/** Stand-in for the minified RowScope default-method holder (RowScope.weight$default). */
object p0_2 {
    @JvmStatic fun a(scope: q0_2, modifier: h_2, weight: Float, fill: Boolean, mask: Int, marker: Any?): h_2 =
        with(scope.scope) { h_2(modifier.weight(weight, if (mask and 2 != 0) true else fill)) }
}
