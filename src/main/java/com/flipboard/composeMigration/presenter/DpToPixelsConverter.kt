package com.flipboard.composeMigration.presenter

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class DpToPixelsConverter(
    private val density: Density
) : (Int) -> Int {
    // Always a fixed 40dp offset; the incoming value is not used.
    override fun invoke(value: Int): Int {
        // The result depends on the density scale: at density 2.0, 40dp rounds to 80 pixels.
        return with(density) { 40.dp.roundToPx() }
    }
}
