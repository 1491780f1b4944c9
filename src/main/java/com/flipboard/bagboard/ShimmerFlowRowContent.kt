/*
 * Supplies FlowRow content that draws eleven 32dp-tall shimmer chips sized from the shared
 * chipWidths state; invoke calls drawShimmerChips as an extension on the scope it receives.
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
internal class ShimmerFlowRowContent(
  private val chipWidths: MutableState<List<Int>>,
) : @Composable (FlowRowScope) -> Unit {

  @Composable
  override fun invoke(
    scope: FlowRowScope,
  ) {
    scope.drawShimmerChips()
  }

  @Composable
  fun FlowRowScope.drawShimmerChips() {
    // One placeholder chip per precomputed width
    repeat(11) {
      // Needs at least eleven widths in chipWidths, or indexing throws; the brush is built with
      // targetValue 2000F, whereas the placeholder variant calls shimmerBrush with no arguments.
      Spacer(
        modifier = Modifier
          .padding(4.dp)
          .height(32.dp)
          .width(
            width = chipWidths.value[it].dp,
          )
          .background(brush = shimmerBrush(targetValue = 2000F)),
      )
    }
  }
}
