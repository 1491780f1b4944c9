/*
 * Supplies FlowRow content that draws eleven placeholder chips, each 32dp tall with a shimmer
 * background and a width read from the shared chipWidths state.
 */
package com.flipboard.bagboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
internal class PlaceholderFlowRowContent(private val chipWidths: MutableState<List<Int>>) : @Composable (FlowRowScope) -> Unit {

  @Composable
  fun drawPlaceholderChips(scope: FlowRowScope) {
    // One placeholder chip per precomputed width
    repeat(11) {
      // chipWidths.value must hold at least eleven entries, or indexing throws; chip n is
      // chipWidths.value[n] dp wide, so chip 0 with width 80 is 80dp. Reading .value here makes a
      // new list recompose the chips.
      Spacer(
        modifier = Modifier
          .padding(4.dp)
          .height(32.dp)
          .width(chipWidths.value[it].dp)
          .background(shimmerBrush()),
      )
    }
  }

  @Composable
  override fun invoke(scope: FlowRowScope) {
    drawPlaceholderChips(scope)
  }
}
