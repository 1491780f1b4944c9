package presenter

import androidx.lifecycle.f_2

import j0.l_2

/**
 * Supplies a lifecycle owner and emits composable content into a composer.
 */
interface ComposableHost {

    val lifecycleOwner: f_2

    /**
     * Emits the content, given the composer and its changed-flags bitmask.
     */
    fun content(composer: l_2, changed: Int)

}
