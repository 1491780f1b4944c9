/*
 * Marks a fetch as either not yet loaded or loaded with its FlapResult.
 */
package com.flipboard.commentary

import com.flipboard.networking.flap.data.FlapResult

sealed class LoadState {
    object Empty: LoadState()
    class Loaded(val flapResult: FlapResult): LoadState()
}
